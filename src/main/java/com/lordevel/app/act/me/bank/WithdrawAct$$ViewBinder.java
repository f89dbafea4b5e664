/*
 * Binds WithdrawAct's nine views by id: the amount input and its clear button, the
 * available-amount, error and notice texts, the submit view, and the bank logo, description and
 * name. bind finds each view with findRequiredView, casts it to the field's declared type and
 * assigns it directly into the target, so those fields must be visible within the package. The
 * quoted field text labels any failed lookup or cast. unbind reverses every assignment.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class WithdrawAct$$ViewBinder<T extends WithdrawAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.withdraw_amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.withdraw_amount_useful, "field 'mUsefulAmount'");
    target.mUsefulAmount = finder.castView(view, R.id.withdraw_amount_useful, "field 'mUsefulAmount'");
    view = finder.findRequiredView(source, R.id.withdraw_amount_del, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.withdraw_amount_del, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.withdraw_error, "field 'mError'");
    target.mError = finder.castView(view, R.id.withdraw_error, "field 'mError'");
    view = finder.findRequiredView(source, R.id.withdraw_notice, "field 'mNotice'");
    target.mNotice = finder.castView(view, R.id.withdraw_notice, "field 'mNotice'");
    view = finder.findRequiredView(source, R.id.withdraw_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.withdraw_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.withdraw_bank_logo, "field 'mBankLogo'");
    target.mBankLogo = finder.castView(view, R.id.withdraw_bank_logo, "field 'mBankLogo'");
    view = finder.findRequiredView(source, R.id.withdraw_bank_desc, "field 'mBankDesc'");
    target.mBankDesc = finder.castView(view, R.id.withdraw_bank_desc, "field 'mBankDesc'");
    view = finder.findRequiredView(source, R.id.withdraw_bank_name, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.withdraw_bank_name, "field 'mBankName'");
  }

  /**
   * Setting each field to null drops the activity's references to its views, and any field left
   * out here would keep its view reachable from the activity.
   */
  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mUsefulAmount = null;
    target.mDelete = null;
    target.mError = null;
    target.mNotice = null;
    target.mSubmit = null;
    target.mBankLogo = null;
    target.mBankDesc = null;
    target.mBankName = null;
  }
}
