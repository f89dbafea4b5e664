/*
 * Fills the radio group and the home and search buttons of MainAct from required views, casting
 * each to its field type, and unbind nulls the same three fields.
 */
package com.lordevel.app.act;

import android.view.View;

import com.lordevel.app.R;

public class MainAct$$ViewBinder<T extends com.lordevel.app.act.MainAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_rg, "field 'mRg'");
    target.mRg = finder.castView(view, R.id.main_rg, "field 'mRg'");
    view = finder.findRequiredView(source, R.id.main_home, "field 'mMainRb'");
    target.mMainRb = finder.castView(view, R.id.main_home, "field 'mMainRb'");
    view = finder.findRequiredView(source, R.id.main_search, "field 'mSearchRb'");
    target.mSearchRb = finder.castView(view, R.id.main_search, "field 'mSearchRb'");
  }

  /**
   * Only these three fields are cleared; the fragments and other MainAct state are left untouched.
   */
  @Override public void unbind(T target) {
    target.mRg = null;
    target.mMainRb = null;
    target.mSearchRb = null;
  }
}
