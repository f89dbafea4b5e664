/*
 * Binds PointMallAct's only @Bind field, the XRecyclerView at mall_recycler, in bind and clears it
 * in unbind; the header views are looked up in PointMallAct itself.
 */
package com.lordevel.app.act.me;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class PointMallAct$$ViewBinder<T extends PointMallAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mall_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.mall_recycler, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
