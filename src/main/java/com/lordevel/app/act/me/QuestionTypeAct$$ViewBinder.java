/*
 * Connects QuestionTypeAct's single recycler field to the qt_recycler id, treating the view as
 * required. unbind clears it to null.
 */
package com.lordevel.app.act.me;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class QuestionTypeAct$$ViewBinder<T extends com.lordevel.app.act.me.QuestionTypeAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.qt_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.qt_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycler = null;
    }
}
