/*
 * When ButterKnife binds an ApiApplySuccessAct, this looks up the required view api_apply_recycler
 * and assigns it to the activity's mRecycler field; unbind sets that field back to null.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class ApiApplySuccessAct$$ViewBinder<T extends ApiApplySuccessAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.api_apply_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.api_apply_recycler, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}
