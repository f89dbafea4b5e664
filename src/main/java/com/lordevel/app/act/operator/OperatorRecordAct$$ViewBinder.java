/*
 * Connects OperatorRecordAct's empty-state layout, go button and XRecyclerView to their fields by
 * id, casting each one. unbind nulls all three, which is why showRecords and setLoading test
 * mRecycler for null.
 */
package com.lordevel.app.act.operator;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OperatorRecordAct$$ViewBinder<T extends OperatorRecordAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.operator_record_empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, R.id.operator_record_empty, "field 'mEmpty'");
        view = finder.findRequiredView(source, R.id.operator_record_go, "field 'mGo'");
        target.mGo = finder.castView(view, R.id.operator_record_go, "field 'mGo'");
        view = finder.findRequiredView(source, R.id.operator_record_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.operator_record_recycler, "field 'mRecycler'");
    }

    @Override public void unbind(T target) {
        target.mEmpty = null;
        target.mGo = null;
        target.mRecycler = null;
    }
}
