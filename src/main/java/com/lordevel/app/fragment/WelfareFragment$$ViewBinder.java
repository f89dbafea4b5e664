/*
 * Copies the two views WelfareFragment needs from an inflated layout into its fields, and clears
 * them again. bind looks up each id as a required view and casts it to the field's type, passing
 * the field name for the failure text. unbind sets both fields back to null.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class WelfareFragment$$ViewBinder<T extends WelfareFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.welfare_recycler, "field 'mRecycler'");
        target.mRecycler = (XRecyclerView) finder.castView(view, R.id.welfare_recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.welfare_empty, "field 'mEmpty'");
        target.mEmpty = (LinearLayout) finder.castView(view, R.id.welfare_empty, "field 'mEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycler = null;
        target.mEmpty = null;
    }
}
