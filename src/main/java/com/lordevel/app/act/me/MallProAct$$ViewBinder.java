package com.lordevel.app.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class MallProAct$$ViewBinder<T extends MallProAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mall_pro_image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.mall_pro_image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.mall_pro_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.mall_pro_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.mall_pro_point, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.mall_pro_point, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.mall_pro_detail, "field 'mDetail'");
        target.mDetail = finder.castView(view, R.id.mall_pro_detail, "field 'mDetail'");
        view = finder.findRequiredView(source, R.id.mall_pro_flow, "field 'mFlow'");
        target.mFlow = finder.castView(view, R.id.mall_pro_flow, "field 'mFlow'");
        view = finder.findRequiredView(source, R.id.mall_pro_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.mall_pro_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.mall_pro_exchange, "field 'mExchange'");
        target.mExchange = finder.castView(view, R.id.mall_pro_exchange, "field 'mExchange'");
        view = finder.findRequiredView(source, R.id.mall_pro_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.mall_pro_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mImage = null;
        target.mName = null;
        target.mPoint = null;
        target.mDetail = null;
        target.mFlow = null;
        target.mAddress = null;
        target.mExchange = null;
        target.mLoading = null;
    }
}
