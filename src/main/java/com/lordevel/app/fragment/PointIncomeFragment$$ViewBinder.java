/*
 * Binds PointIncomeFragment's empty-state layout and recycler to the views with matching ids in
 * the source, casting each view to its field type. unbind nulls both fields, which the fragment's
 * network callbacks check before touching the recycler.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lordevel.app.R;

public class PointIncomeFragment$$ViewBinder<T extends PointIncomeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.p_income_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.p_income_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.p_income_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.p_income_recycler, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
    target.mRecycler = null;
  }
}
