/*
 * Connects eighteen views of RuleFragment's layout to the fragment's fields and releases them
 * again. bind finds each id with findRequiredView, which throws with the quoted field name when
 * the view is absent, then casts it to the field's type. unbind sets the same eighteen fields back
 * to null. The fields are assigned directly, so they must stay visible to this class within the
 * package.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class RuleFragment$$ViewBinder<T extends RuleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source, and the third argument only labels the error if the lookup
   * or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_verified, "field 'mVerified'");
    target.mVerified = finder.<TextView>castView(view, R.id.rule_verified, "field 'mVerified'");
    view = finder.findRequiredView(source, R.id.rule_user_info, "field 'mInfo'");
    target.mInfo = finder.<TextView>castView(view, R.id.rule_user_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.rule_apply, "field 'mApply'");
    target.mApply = finder.<TextView>castView(view, R.id.rule_apply, "field 'mApply'");
    view = finder.findRequiredView(source, R.id.rule_apply_text, "field 'mApplyText'");
    target.mApplyText = finder.<TextView>castView(view, R.id.rule_apply_text, "field 'mApplyText'");
    view = finder.findRequiredView(source, R.id.rule_invite, "field 'mInvite'");
    target.mInvite = finder.<TextView>castView(view, R.id.rule_invite, "field 'mInvite'");
    view = finder.findRequiredView(source, R.id.rule_invite_text, "field 'mInviteText'");
    target.mInviteText = finder.<TextView>castView(view, R.id.rule_invite_text, "field 'mInviteText'");
    view = finder.findRequiredView(source, R.id.rule_invite_desc, "field 'mInviteDesc'");
    target.mInviteDesc = finder.<TextView>castView(view, R.id.rule_invite_desc, "field 'mInviteDesc'");
    view = finder.findRequiredView(source, R.id.rule_operator, "field 'mOperator'");
    target.mOperator = finder.<TextView>castView(view, R.id.rule_operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.rule_bank, "field 'mBank'");
    target.mBank = finder.<TextView>castView(view, R.id.rule_bank, "field 'mBank'");
    view = finder.findRequiredView(source, R.id.rule_wx, "field 'mWx'");
    target.mWx = finder.<TextView>castView(view, R.id.rule_wx, "field 'mWx'");
    view = finder.findRequiredView(source, R.id.rule_sign_days, "field 'mSignDays'");
    target.mSignDays = finder.<TextView>castView(view, R.id.rule_sign_days, "field 'mSignDays'");
    view = finder.findRequiredView(source, R.id.rule_get_coin, "field 'mGetCoin'");
    target.mGetCoin = finder.<TextView>castView(view, R.id.rule_get_coin, "field 'mGetCoin'");
    // mContainer holds the row of sign-in day cells, and the fragment's showSignDays casts each
    // child to a LinearLayout whose first child is a TextView, so the layout must keep that shape.
    view = finder.findRequiredView(source, R.id.rule_sign_container, "field 'mContainer'");
    target.mContainer = finder.<LinearLayout>castView(view, R.id.rule_sign_container, "field 'mContainer'");
    // mGiftCon is the tap target for claiming the gift, while mGift is only the image the fragment
    // swaps between the plain and luck pictures.
    view = finder.findRequiredView(source, R.id.rule_gift_container, "field 'mGiftCon'");
    target.mGiftCon = finder.<LinearLayout>castView(view, R.id.rule_gift_container, "field 'mGiftCon'");
    view = finder.findRequiredView(source, R.id.rule_gift, "field 'mGift'");
    target.mGift = finder.<ImageView>castView(view, R.id.rule_gift, "field 'mGift'");
    view = finder.findRequiredView(source, R.id.rule_invite_friend, "field 'mInviteFriend'");
    target.mInviteFriend = finder.<TextView>castView(view, R.id.rule_invite_friend, "field 'mInviteFriend'");
    view = finder.findRequiredView(source, R.id.rule_record, "field 'mRecord'");
    target.mRecord = finder.<TextView>castView(view, R.id.rule_record, "field 'mRecord'");
    view = finder.findRequiredView(source, R.id.rule_loading, "field 'mLoading'");
    target.mLoading = finder.<LoadingView>castView(view, R.id.rule_loading, "field 'mLoading'");
  }

  /**
   * Once this runs, any late bus, presenter or timer callback in the fragment that touches these
   * views would find them null.
   */
  @Override public void unbind(T target) {
    target.mVerified = null;
    target.mInfo = null;
    target.mApply = null;
    target.mApplyText = null;
    target.mInvite = null;
    target.mInviteText = null;
    target.mInviteDesc = null;
    target.mOperator = null;
    target.mBank = null;
    target.mWx = null;
    target.mSignDays = null;
    target.mGetCoin = null;
    target.mContainer = null;
    target.mGiftCon = null;
    target.mGift = null;
    target.mInviteFriend = null;
    target.mRecord = null;
    target.mLoading = null;
  }
}
