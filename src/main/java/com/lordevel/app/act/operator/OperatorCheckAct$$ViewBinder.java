/*
 * Connects OperatorCheckAct's eight bound view fields to the views in its layout, and clears them
 * again. bind finds each view by its id in the source and casts it into the target field, passing
 * a label that names the field if the lookup fails. unbind nulls every field, so activity code
 * that may run later, such as hideLoading and dispatchTouchEvent, tests mLoading for null first.
 */
package com.lordevel.app.act.operator;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OperatorCheckAct$$ViewBinder<T extends OperatorCheckAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.operator_check_username, "field 'mUsername'");
        target.mUsername = finder.castView(view, R.id.operator_check_username, "field 'mUsername'");
        view = finder.findRequiredView(source, R.id.operator_check_idCard, "field 'mIdCard'");
        target.mIdCard = finder.castView(view, R.id.operator_check_idCard, "field 'mIdCard'");
        view = finder.findRequiredView(source, R.id.operator_check_cb, "field 'mCheck'");
        target.mCheck = finder.castView(view, R.id.operator_check_cb, "field 'mCheck'");
        view = finder.findRequiredView(source, R.id.operator_check_agreement, "field 'mAgreement'");
        target.mAgreement = finder.castView(view, R.id.operator_check_agreement, "field 'mAgreement'");
        view = finder.findRequiredView(source, R.id.operator_check_vip, "field 'mVip'");
        target.mVip = finder.castView(view, R.id.operator_check_vip, "field 'mVip'");
        view = finder.findRequiredView(source, R.id.operator_check_pay, "field 'mPay'");
        target.mPay = finder.castView(view, R.id.operator_check_pay, "field 'mPay'");
        view = finder.findRequiredView(source, R.id.operator_check_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.operator_check_loading, "field 'mLoading'");
        // The lookups are independent of each other, so their order here does not have to match
        // the activity's field order; only the pairing of id and field matters.
        view = finder.findRequiredView(source, R.id.operator_check_top, "field 'mCheckTop'");
        target.mCheckTop = finder.castView(view, R.id.operator_check_top, "field 'mCheckTop'");
    }

    @Override public void unbind(T target) {
        target.mUsername = null;
        target.mIdCard = null;
        target.mCheck = null;
        target.mAgreement = null;
        target.mVip = null;
        target.mPay = null;
        target.mLoading = null;
        target.mCheckTop = null;
    }
}
