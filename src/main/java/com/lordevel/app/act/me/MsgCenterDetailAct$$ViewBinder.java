/*
 * Wires MsgCenterDetailAct's two TextViews to the layout: bind looks up each ID in source, fails
 * if it is absent or of another type, and assigns the cast view to the field, while unbind clears
 * both fields.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class MsgCenterDetailAct$$ViewBinder<T extends MsgCenterDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mc_detail_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.mc_detail_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.mc_detail_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.mc_detail_date, "field 'mDate'");
  }

  /**
   * Nulls both fields so the target stops referring to the views once unbound.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mDate = null;
  }
}
