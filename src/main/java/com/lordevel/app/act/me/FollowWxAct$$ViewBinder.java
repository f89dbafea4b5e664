/*
 * Binds the three views of the follow screen into FollowWxAct's fields by id, failing when a
 * required view is absent or of the wrong type.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class FollowWxAct$$ViewBinder<T extends FollowWxAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.follow_wx, "field 'mFollowWx'");
    target.mFollowWx = finder.castView(view, R.id.follow_wx, "field 'mFollowWx'");
    view = finder.findRequiredView(source, R.id.follow_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.follow_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.follow_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.follow_loading, "field 'mLoading'");
  }

  /**
   * Clears each field so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.mFollowWx = null;
    target.mImage = null;
    target.mLoading = null;
  }
}
