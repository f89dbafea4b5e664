/*
 * Binds GuideAct's ViewPager field to guide_vp, failing with the field name if it is absent, and
 * nulls it in unbind.
 */
package com.lordevel.app.act;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class GuideAct$$ViewBinder<T extends GuideAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.guide_vp, "field 'mVp'");
  }

  @Override public void unbind(T target) {
    target.mVp = null;
  }
}
