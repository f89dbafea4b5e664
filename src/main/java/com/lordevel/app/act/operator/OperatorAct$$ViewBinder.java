/*
 * Connects OperatorAct's four bound view fields to views in the inflated layout, and releases them
 * again. bind finds each view by its id in the source, casts it to the field's type and stores it
 * on the target. unbind sets all four back to null, which is why the activity's hideLoading tests
 * mLoading for null.
 */
package com.lordevel.app.act.operator;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OperatorAct$$ViewBinder<T extends OperatorAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.operator_username, "field 'mUsername'");
        target.mUsername = finder.castView(view, R.id.operator_username, "field 'mUsername'");
        view = finder.findRequiredView(source, R.id.operator_idCard, "field 'mIdCard'");
        target.mIdCard = finder.castView(view, R.id.operator_idCard, "field 'mIdCard'");
        view = finder.findRequiredView(source, R.id.operator_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.operator_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.operator_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.operator_loading, "field 'mLoading'");
    }

    @Override public void unbind(T target) {
        target.mUsername = null;
        target.mIdCard = null;
        target.mSubmit = null;
        target.mLoading = null;
    }
}
