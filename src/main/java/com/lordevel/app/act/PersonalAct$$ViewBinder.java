/*
 * Binds PersonalAct's three tab labels, their underline views and the loading view from the
 * layout, and clears them in unbind. The three underline fields are plain Views, so bind assigns
 * the found view directly. The labels and the loading view go through castView to their declared
 * types.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class PersonalAct$$ViewBinder<T extends PersonalAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.personal_layout_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.personal_layout_loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.personal_layout_work, "field 'mWork'");
    target.mWork = finder.castView(view, R.id.personal_layout_work, "field 'mWork'");
    view = finder.findRequiredView(source, R.id.personal_layout_work_bottom, "field 'mWorkBottom'");
    target.mWorkBottom = view;
    view = finder.findRequiredView(source, R.id.personal_layout_family, "field 'mFamily'");
    target.mFamily = finder.castView(view, R.id.personal_layout_family, "field 'mFamily'");
    view = finder.findRequiredView(source, R.id.personal_layout_family_bottom, "field 'mFamilyBottom'");
    target.mFamilyBottom = view;
    view = finder.findRequiredView(source, R.id.personal_layout, "field 'mPersonal'");
    target.mPersonal = finder.castView(view, R.id.personal_layout, "field 'mPersonal'");
    view = finder.findRequiredView(source, R.id.personal_layout_bottom, "field 'mPersonalBottom'");
    target.mPersonalBottom = view;
  }

  /**
   * Nulling all seven fields lets the views be released once the screen is gone.
   */
  @Override public void unbind(T target) {
    target.mLoading = null;
    target.mWork = null;
    target.mWorkBottom = null;
    target.mFamily = null;
    target.mFamilyBottom = null;
    target.mPersonal = null;
    target.mPersonalBottom = null;
  }
}
