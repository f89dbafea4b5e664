/*
 * Binds the eight views of the invite screen into InviteAct's fields, two RecyclerViews among
 * them, and clears them on unbind. Each bind step looks up one id in source and casts it to the
 * field's declared type, so a layout that lacks an id, or holds a different view type there, fails
 * the bind with the quoted field name in the message.
 */
package com.lordevel.app.act.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class InviteAct$$ViewBinder<T extends InviteAct> implements ButterKnife.ViewBinder<T> {
  /**
   * InviteAct.initData sets layout managers and adapters on both RecyclerViews, so this has to run
   * before it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_reward_bill, "field 'mRankBill'");
    target.mRankBill = finder.castView(view, R.id.invite_reward_bill, "field 'mRankBill'");
    view = finder.findRequiredView(source, R.id.invite_rank, "field 'mRankRecycler'");
    target.mRankRecycler = finder.castView(view, R.id.invite_rank, "field 'mRankRecycler'");
    view = finder.findRequiredView(source, R.id.invite_record, "field 'mRecordRecycler'");
    target.mRecordRecycler = finder.castView(view, R.id.invite_record, "field 'mRecordRecycler'");
    view = finder.findRequiredView(source, R.id.invite_btn, "field 'mInvite'");
    target.mInvite = finder.castView(view, R.id.invite_btn, "field 'mInvite'");
    view = finder.findRequiredView(source, R.id.invite_apply, "field 'mApply'");
    target.mApply = finder.castView(view, R.id.invite_apply, "field 'mApply'");
    view = finder.findRequiredView(source, R.id.invite_rule, "field 'mRule'");
    target.mRule = finder.castView(view, R.id.invite_rule, "field 'mRule'");
    view = finder.findRequiredView(source, R.id.invite_people, "field 'mPeople'");
    target.mPeople = finder.castView(view, R.id.invite_people, "field 'mPeople'");
    view = finder.findRequiredView(source, R.id.invite_point_reward, "field 'mPointReward'");
    target.mPointReward = finder.castView(view, R.id.invite_point_reward, "field 'mPointReward'");
  }

  /**
   * Sets all eight fields to null, dropping the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mRankBill = null;
    target.mRankRecycler = null;
    target.mRecordRecycler = null;
    target.mInvite = null;
    target.mApply = null;
    target.mRule = null;
    target.mPeople = null;
    target.mPointReward = null;
  }
}
