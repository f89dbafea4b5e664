/*
 * Connects SystemFragment's mRecycler field to the view with id system_recycler in the given
 * source, failing if that view is absent, and sets the field back to null on unbind.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class SystemFragment$$ViewBinder<T extends com.lordevel.app.fragment.SystemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.system_recycler, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
