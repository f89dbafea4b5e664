/*
 * Connects VipPayAct's six view fields (the agreement and renewal check boxes, the agreement link,
 * the submit button, the loading view and the plan list) to the views of its layout, and nulls
 * them again on unbind. Each lookup goes through findRequiredView and castView. These fail with an
 * error naming the quoted field if an id is missing from the layout or its view has another type,
 * so a mismatch with vip_pay shows up when the activity binds.
 */
package com.lordevel.app.act.me.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class VipPayAct$$ViewBinder<T extends VipPayAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vip_pay_cb, "field 'mCb'");
        target.mCb = finder.castView(view, R.id.vip_pay_cb, "field 'mCb'");
        view = finder.findRequiredView(source, R.id.vip_pay_renew_cb, "field 'mRenew'");
        target.mRenew = finder.castView(view, R.id.vip_pay_renew_cb, "field 'mRenew'");
        view = finder.findRequiredView(source, R.id.vip_pay_agreement, "field 'mAgreement'");
        target.mAgreement = finder.castView(view, R.id.vip_pay_agreement, "field 'mAgreement'");
        view = finder.findRequiredView(source, R.id.vip_pay_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.vip_pay_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.vip_pay_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.vip_pay_loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.vip_pay_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.vip_pay_recycler, "field 'mRecycler'");
    }
    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here; a newly bound field needs an entry in both
        // methods.
        target.mCb = null;
        target.mRenew = null;
        target.mAgreement = null;
        target.mSubmit = null;
        target.mLoading = null;
        target.mRecycler = null;
    }
}
