/*
 * Binds the search screen's views into a SearchAct. Each view is looked up in the source by
 * resource id and cast to the field's type, and unbind clears the same fields. findRequiredView
 * fails when a view is missing, and the quoted field description goes into that error.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class SearchAct$$ViewBinder<T extends SearchAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup by id, then a cast to the declared field type.
    // The description string in both calls names the field in any failure message.
    view = finder.findRequiredView(source, R.id.search_product_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.search_product_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.search_product_ed, "field 'mSearchEd'");
    target.mSearchEd = finder.castView(view, R.id.search_product_ed, "field 'mSearchEd'");
    view = finder.findRequiredView(source, R.id.search_product_btn, "field 'mSearchBtn'");
    target.mSearchBtn = finder.castView(view, R.id.search_product_btn, "field 'mSearchBtn'");
    view = finder.findRequiredView(source, R.id.search_product_grid_view, "field 'mTagCloudLayout'");
    target.mTagCloudLayout = finder.castView(view, R.id.search_product_grid_view, "field 'mTagCloudLayout'");
    view = finder.findRequiredView(source, R.id.search_product_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.search_product_lv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.search_product_recycler, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.search_product_recycler, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_product_hot_layout, "field 'mHotLayout'");
    target.mHotLayout = finder.castView(view, R.id.search_product_hot_layout, "field 'mHotLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, the same seven. A field added to bind must also be
    // nulled here.
    target.mBack = null;
    target.mSearchEd = null;
    target.mSearchBtn = null;
    target.mTagCloudLayout = null;
    target.mLoadingView = null;
    target.mXRecyclerView = null;
    target.mHotLayout = null;
  }
}
