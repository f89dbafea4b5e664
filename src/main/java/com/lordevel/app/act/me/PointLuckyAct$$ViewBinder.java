/*
 * Connects PointLuckyAct's coin TextView, scroll container, VerticalLuckyScrollView and
 * AutoNewLineLayout grid to their layout IDs, failing in bind if any is missing or of another
 * type.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.AutoNewLineLayout;
import com.lordevel.app.widget.VerticalLuckyScrollView;

public class PointLuckyAct$$ViewBinder<T extends PointLuckyAct> implements ButterKnife.ViewBinder<T> {
  /**
   * mScroll and mContainer are cast to the app's own widget classes, so those IDs must hold those
   * widgets in the layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.point_lucky_coin, "field 'mMyCoin'");
    target.mMyCoin = finder.castView(view, R.id.point_lucky_coin, "field 'mMyCoin'");
    view = finder.findRequiredView(source, R.id.point_lucky_scroll_container, "field 'mScrollCon'");
    target.mScrollCon = finder.castView(view, R.id.point_lucky_scroll_container, "field 'mScrollCon'");
    view = finder.findRequiredView(source, R.id.point_lucky_scroll, "field 'mScroll'");
    target.mScroll = finder.castView(view, R.id.point_lucky_scroll, "field 'mScroll'");
    view = finder.findRequiredView(source, R.id.point_lucky_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.point_lucky_container, "field 'mContainer'");
  }

  /**
   * Clears only the four view fields; the animator and state fields belong to PointLuckyAct
   * itself.
   */
  @Override public void unbind(T target) {
    target.mMyCoin = null;
    target.mScrollCon = null;
    target.mScroll = null;
    target.mContainer = null;
  }
}
