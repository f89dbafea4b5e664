/*
 * When ButterKnife binds a CollectLoanListAct, this looks up the required view apply_list_recycler
 * and assigns it to mRecyclerView; unbind sets that field back to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class CollectLoanListAct$$ViewBinder<T extends CollectLoanListAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_list_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.apply_list_recycler, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
