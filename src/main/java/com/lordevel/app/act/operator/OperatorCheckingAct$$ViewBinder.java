/*
 * Connects OperatorCheckingAct's mGif and mHistory fields to their views by id and casts each to
 * its field type. unbind sets both fields back to null.
 */
package com.lordevel.app.act.operator;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OperatorCheckingAct$$ViewBinder<T extends OperatorCheckingAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.operator_checking_gif, "field 'mGif'");
        target.mGif = finder.castView(view, R.id.operator_checking_gif, "field 'mGif'");
        view = finder.findRequiredView(source, R.id.operator_checking_history, "field 'mHistory'");
        target.mHistory = finder.castView(view, R.id.operator_checking_history, "field 'mHistory'");
    }

    @Override public void unbind(T target) {
        target.mGif = null;
        target.mHistory = null;
    }
}
