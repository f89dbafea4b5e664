/*
 * Connects the auto-match screen's amount field, go button and scrolling match list to the
 * matching fields of AutoMatchAct. bind looks each id up in the given source, casts it to the
 * field's declared type and stores it; unbind sets the same three fields back to null.
 */
package com.lordevel.app.act.me.auto;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lordevel.app.R;
import com.lordevel.app.widget.VerticalMatchScrollView;

public class AutoMatchAct$$ViewBinder<T extends com.lordevel.app.act.me.auto.AutoMatchAct> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.auto_match_amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.auto_match_amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.auto_match_go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.auto_match_go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.auto_match_scroll, "field 'mMatchScroll'");
    target.mMatchScroll = finder.castView(view, R.id.auto_match_scroll, "field 'mMatchScroll'");
  }

  @Override
  public void unbind(T target) {
    target.mAmount = null;
    target.mGo = null;
    target.mMatchScroll = null;
  }
}
