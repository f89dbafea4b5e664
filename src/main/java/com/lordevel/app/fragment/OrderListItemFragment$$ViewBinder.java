/*
 * Looks up the six views OrderListItemFragment needs by id from its layout through ButterKnife's
 * Finder, casting each to its field type and failing if any id is missing. unbind clears every
 * field again, so the fragment holds no view references once its views are released.
 */
package com.lordevel.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class OrderListItemFragment$$ViewBinder<T extends com.lordevel.app.fragment.OrderListItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_list_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.order_list_recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.order_list_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.order_list_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.order_list_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.order_list_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.order_list_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.order_list_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.order_list_apply_more, "field 'mApplyMore'");
    target.mApplyMore = finder.castView(view, R.id.order_list_apply_more, "field 'mApplyMore'");
    view = finder.findRequiredView(source, R.id.order_list_empty_recycler, "field 'mEmptyRecycler'");
    target.mEmptyRecycler = finder.castView(view, R.id.order_list_empty_recycler, "field 'mEmptyRecycler'");
  }

  @Override
  public void unbind(T target) {
    // The fragment's order callbacks test mRecycler for null to skip work after unbind has run, so
    // this reset keeps late network results from touching released views.
    target.mRecycler = null;
    target.mEmpty = null;
    target.mContainer = null;
    target.mDesc = null;
    target.mApplyMore = null;
    target.mEmptyRecycler = null;
  }
}
