/*
 * Wires the hot-products screen's one recycler view: bind finds the required view by id, casts it
 * to XRecyclerView and stores it in the target's mRecycler, and unbind sets that field back to
 * null.
 */
package com.lordevel.app.act.credit;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class CreditQueryHotAct$$ViewBinder<T extends CreditQueryHotAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cq_hot_recycler, "field 'mRecycler'");
        target.mRecycler = (XRecyclerView) finder.castView(view, R.id.cq_hot_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycler = null;
    }
}
