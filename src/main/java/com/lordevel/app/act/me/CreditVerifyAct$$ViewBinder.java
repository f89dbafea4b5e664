/*
 * Wires the credit verification screen's layout views into the fields of a CreditVerifyAct
 * instance and clears them again. bind looks up each of the twenty-two view ids in the source,
 * casts the found view to the declared field type and assigns it. unbind sets the same twenty-two
 * fields back to null. bind must run before any code touches those fields, and after unbind every
 * bound field reads null until bind runs again.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * Generic over T, so the same binder also serves subclasses of CreditVerifyAct. It writes the
 * target's fields directly, so those fields must be reachable from this package and cannot be
 * private.
 */
public class CreditVerifyAct$$ViewBinder<T extends CreditVerifyAct> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are resolved against source, which may be an activity or a view.
   * Every call pairs the id with a description of the field, so any error names the field that
   * failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from the inflated layout, and castView throws if
    // the view is not of the field's type. A layout change that drops or retypes any of these ids
    // therefore fails here at bind time, not later as a null field.
    target.mVerify = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify, "field 'mVerify'"), R.id.credit_verify, "field 'mVerify'");
    target.mVerifyFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_finish, "field 'mVerifyFinish'"), R.id.credit_verify_finish, "field 'mVerifyFinish'");
    target.mVerifyIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_icon, "field 'mVerifyIcon'"), R.id.credit_verify_icon, "field 'mVerifyIcon'");
    target.mOther = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_more, "field 'mOther'"), R.id.credit_verify_more, "field 'mOther'");
    target.mOtherFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_more_finish, "field 'mOtherFinish'"), R.id.credit_verify_more_finish, "field 'mOtherFinish'");
    target.mOtherIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_more_icon, "field 'mOtherIcon'"), R.id.credit_verify_more_icon, "field 'mOtherIcon'");
    target.mContact = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_contact, "field 'mContact'"), R.id.credit_verify_contact, "field 'mContact'");
    target.mContactFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_contact_finish, "field 'mContactFinish'"), R.id.credit_verify_contact_finish, "field 'mContactFinish'");
    target.mContactIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_contact_icon, "field 'mContactIcon'"), R.id.credit_verify_contact_icon, "field 'mContactIcon'");
    target.mOperator = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_operator, "field 'mOperator'"), R.id.credit_verify_operator, "field 'mOperator'");
    target.mOperatorFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_operator_finish, "field 'mOperatorFinish'"), R.id.credit_verify_operator_finish, "field 'mOperatorFinish'");
    target.mOperatorIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_operator_icon, "field 'mOperatorIcon'"), R.id.credit_verify_operator_icon, "field 'mOperatorIcon'");
    // The field mGoBtn is filled from the credit_verify_match id. Renaming either side needs the
    // id, the field and this line kept in step.
    target.mGoBtn = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_match, "field 'mGoBtn'"), R.id.credit_verify_match, "field 'mGoBtn'");
    target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_amount, "field 'mAmount'"), R.id.credit_verify_amount, "field 'mAmount'");
    target.mQuestion = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_question, "field 'mQuestion'"), R.id.credit_verify_question, "field 'mQuestion'");
    target.mCreditScore = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_score, "field 'mCreditScore'"), R.id.credit_verify_score, "field 'mCreditScore'");
    target.mBank = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_bank, "field 'mBank'"), R.id.credit_verify_bank, "field 'mBank'");
    target.mBankFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_bank_finish, "field 'mBankFinish'"), R.id.credit_verify_bank_finish, "field 'mBankFinish'");
    target.mBankIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_bank_icon, "field 'mBankIcon'"), R.id.credit_verify_bank_icon, "field 'mBankIcon'");
    target.mZmf = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_zmf, "field 'mZmf'"), R.id.credit_verify_zmf, "field 'mZmf'");
    target.mZmfFinish = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_zmf_finish, "field 'mZmfFinish'"), R.id.credit_verify_zmf_finish, "field 'mZmfFinish'");
    target.mZmfIcon = finder.castView((View) finder.findRequiredView(source, R.id.credit_verify_zmf_icon, "field 'mZmfIcon'"), R.id.credit_verify_zmf_icon, "field 'mZmfIcon'");
  }

  /**
   * Drops the references so the target no longer holds the view hierarchy. Any code that reads
   * these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.mVerify = null;
    target.mVerifyFinish = null;
    target.mVerifyIcon = null;
    target.mOther = null;
    target.mOtherFinish = null;
    target.mOtherIcon = null;
    target.mContact = null;
    target.mContactFinish = null;
    target.mContactIcon = null;
    target.mOperator = null;
    target.mOperatorFinish = null;
    target.mOperatorIcon = null;
    target.mGoBtn = null;
    target.mAmount = null;
    target.mQuestion = null;
    target.mCreditScore = null;
    target.mBank = null;
    target.mBankFinish = null;
    target.mBankIcon = null;
    target.mZmf = null;
    target.mZmfFinish = null;
    target.mZmfIcon = null;
  }
}
