/*
 * Connects nine views of MallOrderAct to its fields (mImage, mName, mPoint, mDate, mDesc, mFlow,
 * mAddress, mMall and mLoading) and clears them again. bind finds each by id in source and casts
 * it to the field's declared type; unbind sets all nine to null, so code in MallOrderAct that runs
 * after unbinding sees null views.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class MallOrderAct$$ViewBinder<T extends MallOrderAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One holder is reused for every lookup; each pair of calls fails, naming the quoted
        // field, when its id is missing from the layout or its view has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.mall_order_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.mall_order_image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.mall_order_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.mall_order_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.mall_order_point, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.mall_order_point, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.mall_order_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.mall_order_date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.mall_order_desc, "field 'mDesc'");
        target.mDesc = finder.castView(view, R.id.mall_order_desc, "field 'mDesc'");
        view = finder.findRequiredView(source, R.id.mall_order_flow, "field 'mFlow'");
        target.mFlow = finder.castView(view, R.id.mall_order_flow, "field 'mFlow'");
        view = finder.findRequiredView(source, R.id.mall_order_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.mall_order_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.mall_order_mall, "field 'mMall'");
        target.mMall = finder.castView(view, R.id.mall_order_mall, "field 'mMall'");
        view = finder.findRequiredView(source, R.id.mall_order_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.mall_order_loading, "field 'mLoading'");
    }

    /**
     * Clears the fields in the order bind set them, without touching the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mImage = null;
        target.mName = null;
        target.mPoint = null;
        target.mDate = null;
        target.mDesc = null;
        target.mFlow = null;
        target.mAddress = null;
        target.mMall = null;
        target.mLoading = null;
    }
}
