/*
 * Connects each view field of a ReplyAct to the view with the matching id in the layout, and later
 * disconnects them. bind looks up twelve ids through the Finder and stores each view in its field
 * after casting it to the field's type. findRequiredView rejects a missing view and castView
 * rejects a view of the wrong type, and each reports the quoted field description. unbind sets the
 * same twelve fields back to null.
 */
package com.lordevel.app.act.remark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.RateBarView;

public class ReplyAct$$ViewBinder<T extends ReplyAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every line follows one pattern: find the required view by id in source, then cast it to the
    // declared field type; the quoted text only labels the field in an error.
    target.mAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.reply_avatar, "field 'mAvatar'"), R.id.reply_avatar, "field 'mAvatar'");
    target.mMobile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_mobile, "field 'mMobile'"), R.id.reply_mobile, "field 'mMobile'");
    target.mCreatedDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_date, "field 'mCreatedDate'"), R.id.reply_date, "field 'mCreatedDate'");
    target.mStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_status, "field 'mStatus'"), R.id.reply_status, "field 'mStatus'");
    target.mContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_content, "field 'mContent'"), R.id.reply_content, "field 'mContent'");
    target.mRate = (RateBarView) finder.castView((View) finder.findRequiredView(source, R.id.reply_rate, "field 'mRate'"), R.id.reply_rate, "field 'mRate'");
    target.mReplyNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_num, "field 'mReplyNum'"), R.id.reply_num, "field 'mReplyNum'");
    target.mInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.reply_input, "field 'mInput'"), R.id.reply_input, "field 'mInput'");
    target.mSubmit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_submit, "field 'mSubmit'"), R.id.reply_submit, "field 'mSubmit'");
    target.mContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.reply_container, "field 'mContainer'"), R.id.reply_container, "field 'mContainer'");
    target.mRecycler = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.reply_recycler, "field 'mRecycler'"), R.id.reply_recycler, "field 'mRecycler'");
    target.mLoading = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.reply_loading, "field 'mLoading'"), R.id.reply_loading, "field 'mLoading'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity keeps no reference to its views
   * afterwards; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mAvatar = null;
    target.mMobile = null;
    target.mCreatedDate = null;
    target.mStatus = null;
    target.mContent = null;
    target.mRate = null;
    target.mReplyNum = null;
    target.mInput = null;
    target.mSubmit = null;
    target.mContainer = null;
    target.mRecycler = null;
    target.mLoading = null;
  }
}
