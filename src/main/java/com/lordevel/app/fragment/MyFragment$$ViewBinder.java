/*
 * Finds each view that MyFragment marks with @Bind in a source object and stores it in the
 * matching field of the target fragment, then clears those fields on unbind. ButterKnife calls
 * bind with a Finder that knows how to search the source. Each lookup is a findRequiredView
 * followed by a castView to the field's declared type. bind and unbind handle the same 23 fields,
 * so a new @Bind field in MyFragment has to appear in both methods to be filled and later
 * released.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * The type bound lets this binder serve MyFragment or any subclass, because every field it writes
 * is declared on MyFragment and reached directly from this package.
 */
public class MyFragment$$ViewBinder<T extends com.lordevel.app.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field declaration order. When an id is missing, findRequiredView throws at that
   * point, so fields earlier in the list stay set and the later ones stay unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the exception message when the id is not found or the
    // view has the wrong type. castView checks the view against the field type; for example,
    // my_setting must be an ImageView to fill mSettingLayout.
    view = finder.findRequiredView(source, R.id.my_setting, "field 'mSettingLayout'");
    target.mSettingLayout = finder.castView(view, R.id.my_setting, "field 'mSettingLayout'");
    view = finder.findRequiredView(source, R.id.my_msg_center, "field 'mMsgCenter'");
    target.mMsgCenter = finder.castView(view, R.id.my_msg_center, "field 'mMsgCenter'");
    view = finder.findRequiredView(source, R.id.my_top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.my_top, "field 'mTop'");
    view = finder.findRequiredView(source, R.id.my_scroll, "field 'mScroll'");
    target.mScroll = finder.castView(view, R.id.my_scroll, "field 'mScroll'");
    view = finder.findRequiredView(source, R.id.my_loan_desc, "field 'mOrderLoan'");
    target.mOrderLoan = finder.castView(view, R.id.my_loan_desc, "field 'mOrderLoan'");
    view = finder.findRequiredView(source, R.id.my_checking, "field 'mOrderChecking'");
    target.mOrderChecking = finder.castView(view, R.id.my_checking, "field 'mOrderChecking'");
    view = finder.findRequiredView(source, R.id.my_order_withdraw, "field 'mOrderWithdraw'");
    target.mOrderWithdraw = finder.castView(view, R.id.my_order_withdraw, "field 'mOrderWithdraw'");
    view = finder.findRequiredView(source, R.id.my_repay, "field 'mOrderRepay'");
    target.mOrderRepay = finder.castView(view, R.id.my_repay, "field 'mOrderRepay'");
    view = finder.findRequiredView(source, R.id.my_overdue, "field 'mOrderOvedue'");
    target.mOrderOvedue = finder.castView(view, R.id.my_overdue, "field 'mOrderOvedue'");
    view = finder.findRequiredView(source, R.id.my_pay_off, "field 'mOrderPayOff'");
    target.mOrderPayOff = finder.castView(view, R.id.my_pay_off, "field 'mOrderPayOff'");
    view = finder.findRequiredView(source, R.id.my_container, "field 'mToLogin'");
    target.mToLogin = finder.castView(view, R.id.my_container, "field 'mToLogin'");
    view = finder.findRequiredView(source, R.id.my_vip_welfare, "field 'mWelfare'");
    target.mWelfare = finder.castView(view, R.id.my_vip_welfare, "field 'mWelfare'");
    view = finder.findRequiredView(source, R.id.my_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.my_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.my_vip, "field 'mVipState'");
    target.mVipState = finder.castView(view, R.id.my_vip, "field 'mVipState'");
    view = finder.findRequiredView(source, R.id.my_point, "field 'mGetPoint'");
    target.mGetPoint = finder.castView(view, R.id.my_point, "field 'mGetPoint'");
    view = finder.findRequiredView(source, R.id.my_verify_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.my_verify_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.my_cash, "field 'mCash'");
    target.mCash = finder.castView(view, R.id.my_cash, "field 'mCash'");
    view = finder.findRequiredView(source, R.id.my_service, "field 'mService'");
    target.mService = finder.castView(view, R.id.my_service, "field 'mService'");
    view = finder.findRequiredView(source, R.id.my_float, "field 'mFloat'");
    target.mFloat = finder.castView(view, R.id.my_float, "field 'mFloat'");
    view = finder.findRequiredView(source, R.id.my_status_height, "field 'mStatus'");
    // mStatus is declared as a plain View, so the found view is stored directly and needs no cast.
    target.mStatus = view;
    view = finder.findRequiredView(source, R.id.my_msg_unRead, "field 'mUnReadMsg'");
    target.mUnReadMsg = finder.castView(view, R.id.my_msg_unRead, "field 'mUnReadMsg'");
    view = finder.findRequiredView(source, R.id.my_banner, "field 'mBanners'");
    target.mBanners = finder.castView(view, R.id.my_banner, "field 'mBanners'");
    view = finder.findRequiredView(source, R.id.my_recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.my_recycler, "field 'mRecycler'");
  }

  /**
   * Nulls each of the fields set in bind so the fragment no longer holds views once its hierarchy
   * is gone. Listeners and subscriptions that MyFragment attached to those views are left alone
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mSettingLayout = null;
    target.mMsgCenter = null;
    target.mTop = null;
    target.mScroll = null;
    target.mOrderLoan = null;
    target.mOrderChecking = null;
    target.mOrderWithdraw = null;
    target.mOrderRepay = null;
    target.mOrderOvedue = null;
    target.mOrderPayOff = null;
    target.mToLogin = null;
    target.mWelfare = null;
    target.mPhone = null;
    target.mVipState = null;
    target.mGetPoint = null;
    target.mScore = null;
    target.mCash = null;
    target.mService = null;
    target.mFloat = null;
    target.mStatus = null;
    target.mUnReadMsg = null;
    target.mBanners = null;
    target.mRecycler = null;
  }
}
