/*
 * Binds TradePwdAct's six views by id: the two password inputs, the verification-code input, the
 * get-code view, the submit view and the loading view. Each findRequiredView result is cast to the
 * field's declared type and written straight into the target, so those fields cannot be private.
 * The quoted field text names the field if a lookup or cast fails.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerifyCodeView;

public class TradePwdAct$$ViewBinder<T extends TradePwdAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trade_pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.trade_pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.trade_sure_pwd, "field 'mSurePwd'");
    target.mSurePwd = finder.castView(view, R.id.trade_sure_pwd, "field 'mSurePwd'");
    view = finder.findRequiredView(source, R.id.trade_verify, "field 'mVerify'");
    target.mVerify = finder.castView(view, R.id.trade_verify, "field 'mVerify'");
    view = finder.findRequiredView(source, R.id.trade_get_verify, "field 'mGetVerify'");
    target.mGetVerify = finder.castView(view, R.id.trade_get_verify, "field 'mGetVerify'");
    view = finder.findRequiredView(source, R.id.trade_update, "field 'mUpdate'");
    target.mUpdate = finder.castView(view, R.id.trade_update, "field 'mUpdate'");
    view = finder.findRequiredView(source, R.id.trade_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.trade_loading, "field 'mLoading'");
  }

  /**
   * Clears the same six fields that bind assigned, which releases the target's references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.mPwd = null;
    target.mSurePwd = null;
    target.mVerify = null;
    target.mGetVerify = null;
    target.mUpdate = null;
    target.mLoading = null;
  }
}
