/*
 * Binds the pay screen's layout views to PayCenterAct's fields and releases them again. bind looks
 * up each id in source through the ButterKnife Finder, casts the view to the field's type and
 * assigns it. unbind sets the same eleven fields back to null. bind must run after the layout is
 * in place, and unbind follows once the views are no longer used.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class PayCenterAct$$ViewBinder<T extends PayCenterAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source. A layout missing any of these views therefore stops binding at that point instead of
    // leaving a null field behind.
    view = finder.findRequiredView(source, R.id.pay_center_amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.pay_center_amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.pay_center_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.pay_center_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.pay_center_wx, "field 'mWx'");
    target.mWx = finder.castView(view, R.id.pay_center_wx, "field 'mWx'");
    view = finder.findRequiredView(source, R.id.pay_center_wx_state, "field 'mWxSelect'");
    target.mWxSelect = finder.castView(view, R.id.pay_center_wx_state, "field 'mWxSelect'");
    view = finder.findRequiredView(source, R.id.pay_center_bank, "field 'mBank'");
    target.mBank = finder.castView(view, R.id.pay_center_bank, "field 'mBank'");
    view = finder.findRequiredView(source, R.id.pay_center_bank_info, "field 'mBankInfo'");
    target.mBankInfo = finder.castView(view, R.id.pay_center_bank_info, "field 'mBankInfo'");
    view = finder.findRequiredView(source, R.id.pay_center_bank_state, "field 'mBankSelect'");
    target.mBankSelect = finder.castView(view, R.id.pay_center_bank_state, "field 'mBankSelect'");
    view = finder.findRequiredView(source, R.id.pay_center_add_bank, "field 'mAddBank'");
    target.mAddBank = finder.castView(view, R.id.pay_center_add_bank, "field 'mAddBank'");
    view = finder.findRequiredView(source, R.id.pay_center_change_bank, "field 'mChangeBank'");
    target.mChangeBank = finder.castView(view, R.id.pay_center_change_bank, "field 'mChangeBank'");
    view = finder.findRequiredView(source, R.id.pay_center_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.pay_center_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.pay_center_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.pay_center_loading, "field 'mLoading'");
  }

  /**
   * Clearing every bound field lets the views and their hierarchy be released after the screen
   * goes away; any access to them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mDesc = null;
    target.mWx = null;
    target.mWxSelect = null;
    target.mBank = null;
    target.mBankInfo = null;
    target.mBankSelect = null;
    target.mAddBank = null;
    target.mChangeBank = null;
    target.mSubmit = null;
    target.mLoading = null;
  }
}
