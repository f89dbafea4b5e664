/*
 * Looks up the tab strip and pager of OrderListFragment by view id through ButterKnife's Finder,
 * casting each to its field type and failing if either id is missing. unbind clears both fields,
 * so the fragment holds no view references after its views are released.
 */
package com.lordevel.app.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderListFragment$$ViewBinder<T extends com.lordevel.app.fragment.OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_list_tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.order_list_tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.order_list_vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.order_list_vp, "field 'mVp'");
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mVp = null;
  }
}
