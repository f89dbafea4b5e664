/*
 * Binds the three views of ApplyListFragment's layout into its fields and clears them again. bind
 * finds each id in the source through ButterKnife's Finder, which fails if a required view is
 * missing, and then casts it to the field's type. unbind nulls the same three fields.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class ApplyListFragment$$ViewBinder<T extends ApplyListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_list_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.apply_list_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.apply_list_go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.apply_list_go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.apply_list_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.apply_list_recycler, "field 'mRecyclerView'");
  }

  /**
   * Nulls each field that bind set, so the fragment keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mGo = null;
    target.mRecyclerView = null;
  }
}
