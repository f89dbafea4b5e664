/*
 * Connects each of VipFragment's sixteen view fields to the view with the matching id in the
 * source and casts it to that field's type. unbind sets the same sixteen fields back to null, so
 * after unbind the fragment keeps none of these views.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class VipFragment$$ViewBinder<T extends com.lordevel.app.fragment.VipFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids stops the bind at
   * that id with an error instead of leaving the field null. The string passed names the field in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_welfare, "field 'mWelfare'");
    // castView casts to the target field's declared type, for example TextView for mWelfare and
    // VipScrollView for mScroll. A view of another class fails the cast.
    target.mWelfare = finder.castView(view, R.id.vip_welfare, "field 'mWelfare'");
    view = finder.findRequiredView(source, R.id.vip_apply_now, "field 'mApplyNow'");
    target.mApplyNow = finder.castView(view, R.id.vip_apply_now, "field 'mApplyNow'");
    view = finder.findRequiredView(source, R.id.vip_blackList, "field 'mBlackList'");
    target.mBlackList = finder.castView(view, R.id.vip_blackList, "field 'mBlackList'");
    view = finder.findRequiredView(source, R.id.vip_contact, "field 'mContact'");
    target.mContact = finder.castView(view, R.id.vip_contact, "field 'mContact'");
    view = finder.findRequiredView(source, R.id.vip_operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.vip_operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.vip_pro_apply, "field 'mProApply'");
    target.mProApply = finder.castView(view, R.id.vip_pro_apply, "field 'mProApply'");
    view = finder.findRequiredView(source, R.id.vip_refuse, "field 'mRefuse'");
    target.mRefuse = finder.castView(view, R.id.vip_refuse, "field 'mRefuse'");
    view = finder.findRequiredView(source, R.id.vip_mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.vip_mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.vip_end, "field 'mEnd'");
    target.mEnd = finder.castView(view, R.id.vip_end, "field 'mEnd'");
    view = finder.findRequiredView(source, R.id.vip_nest_scroll, "field 'mNestScroll'");
    // mNestScroll is the view whose touch listener in VipFragment decides the pay button's slide
    // direction.
    target.mNestScroll = finder.castView(view, R.id.vip_nest_scroll, "field 'mNestScroll'");
    view = finder.findRequiredView(source, R.id.vip_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.vip_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.vip_pay, "field 'mPay'");
    target.mPay = finder.castView(view, R.id.vip_pay, "field 'mPay'");
    view = finder.findRequiredView(source, R.id.vip_scroll, "field 'mScroll'");
    target.mScroll = finder.castView(view, R.id.vip_scroll, "field 'mScroll'");
    view = finder.findRequiredView(source, R.id.vip_container, "field 'mVipCon'");
    target.mVipCon = finder.castView(view, R.id.vip_container, "field 'mVipCon'");
    view = finder.findRequiredView(source, R.id.vip_dynamic_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.vip_dynamic_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.vip_dynamic_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.vip_dynamic_date, "field 'mDate'");
  }

  /**
   * Fields are cleared in the same order they were bound. Code in VipFragment that runs after this
   * sees null views.
   */
  @Override public void unbind(T target) {
    target.mWelfare = null;
    target.mApplyNow = null;
    target.mBlackList = null;
    target.mContact = null;
    target.mOperator = null;
    target.mProApply = null;
    target.mRefuse = null;
    target.mMobile = null;
    target.mEnd = null;
    target.mNestScroll = null;
    target.mBack = null;
    target.mPay = null;
    target.mScroll = null;
    target.mVipCon = null;
    target.mName = null;
    target.mDate = null;
  }
}
