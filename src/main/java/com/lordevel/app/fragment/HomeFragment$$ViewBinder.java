/*
 * Connects a HomeFragment's views to its fields. bind looks up each id in the given source through
 * the finder, which fails with the quoted field name when a required view is missing, and casts
 * the view to the field's type. unbind clears the same seven fields to null so the fragment holds
 * no views after they are released.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.widget.FloatImageView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.home_recycler, "field 'mRecyclerView'"), R.id.home_recycler, "field 'mRecyclerView'");
    target.mCity = finder.castView((View) finder.findRequiredView(source, R.id.home_city, "field 'mCity'"), R.id.home_city, "field 'mCity'");
    target.mSign = finder.castView((View) finder.findRequiredView(source, R.id.home_sign, "field 'mSign'"), R.id.home_sign, "field 'mSign'");
    target.mMsgCenter = finder.castView((View) finder.findRequiredView(source, R.id.home_msg_center, "field 'mMsgCenter'"), R.id.home_msg_center, "field 'mMsgCenter'");
    target.mUnReadMsg = finder.castView((View) finder.findRequiredView(source, R.id.home_msg_unRead, "field 'mUnReadMsg'"), R.id.home_msg_unRead, "field 'mUnReadMsg'");
    target.mFloat = finder.castView((View) finder.findRequiredView(source, R.id.home_float, "field 'mFloat'"), R.id.home_float, "field 'mFloat'");
    // mStatus is declared as a plain View, so the found view is assigned without the castView step
    // the other fields use.
    target.mStatus = (View) finder.findRequiredView(source, R.id.home_status_height, "field 'mStatus'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mCity = null;
    target.mSign = null;
    target.mMsgCenter = null;
    target.mUnReadMsg = null;
    target.mFloat = null;
    target.mStatus = null;
  }
}
