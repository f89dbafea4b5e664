/*
 * Wires eighteen views of the login layout into LoginAct's annotated fields and later sets them
 * back to null. bind looks up each id in the source view tree, casts the view to the field's
 * declared type and stores it in the target; unbind reverses this for the same set of fields.
 * Because fields are null after unbind, LoginAct's setLoginButtonEnabled and showLoading check
 * mLoginBnt and mLoadingView for null before using them.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup and holds each view only between its find and its
    // cast.
    View view;
    // findRequiredView throws if the id is missing from source, naming the field from the quoted
    // text. Every view listed here must therefore exist in the layout, including the password
    // areas that stay hidden until the user switches modes.
    view = finder.findRequiredView(source, R.id.login_pwd_btn, "field 'mLoginPswBtn'");
    target.mLoginPswBtn = finder.castView(view, R.id.login_pwd_btn, "field 'mLoginPswBtn'");
    view = finder.findRequiredView(source, R.id.login_sms_login_btn, "field 'mLoginSmsBtn'");
    target.mLoginSmsBtn = finder.castView(view, R.id.login_sms_login_btn, "field 'mLoginSmsBtn'");
    view = finder.findRequiredView(source, R.id.login_forget_pwd_btn, "field 'mForgetPsdBnt'");
    target.mForgetPsdBnt = finder.castView(view, R.id.login_forget_pwd_btn, "field 'mForgetPsdBnt'");
    view = finder.findRequiredView(source, R.id.login_phone_ed, "field 'mPhoneEd'");
    // castView converts to the field's type, here MobileEditView, so the view with the id
    // login_phone_ed must be that widget or the cast fails.
    target.mPhoneEd = finder.castView(view, R.id.login_phone_ed, "field 'mPhoneEd'");
    view = finder.findRequiredView(source, R.id.login_phone_close, "field 'mPhoneClose'");
    target.mPhoneClose = finder.castView(view, R.id.login_phone_close, "field 'mPhoneClose'");
    view = finder.findRequiredView(source, R.id.login_psw_ed, "field 'mPswEd'");
    target.mPswEd = finder.castView(view, R.id.login_psw_ed, "field 'mPswEd'");
    view = finder.findRequiredView(source, R.id.login_psw_close, "field 'mPswClose'");
    target.mPswClose = finder.castView(view, R.id.login_psw_close, "field 'mPswClose'");
    view = finder.findRequiredView(source, R.id.login_psw_cb, "field 'mPswCb'");
    target.mPswCb = finder.castView(view, R.id.login_psw_cb, "field 'mPswCb'");
    view = finder.findRequiredView(source, R.id.login_psw_btn_layout, "field 'mPswBtnLayout'");
    target.mPswBtnLayout = finder.castView(view, R.id.login_psw_btn_layout, "field 'mPswBtnLayout'");
    view = finder.findRequiredView(source, R.id.login_psw_ed_layout, "field 'mPswEdLayout'");
    target.mPswEdLayout = finder.castView(view, R.id.login_psw_ed_layout, "field 'mPswEdLayout'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBnt'");
    target.mLoginBnt = finder.castView(view, R.id.login_btn, "field 'mLoginBnt'");
    view = finder.findRequiredView(source, R.id.login_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.login_lv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.login_agreement, "field 'mAgreement'");
    target.mAgreement = finder.castView(view, R.id.login_agreement, "field 'mAgreement'");
    view = finder.findRequiredView(source, R.id.login_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.login_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.login_verify_con, "field 'mVerifyCon'");
    target.mVerifyCon = finder.castView(view, R.id.login_verify_con, "field 'mVerifyCon'");
    // The send button is typed as VerifyCodeView because LoginAct calls its startCountDown after a
    // code request succeeds.
    view = finder.findRequiredView(source, R.id.login_verify_send, "field 'mVerifySend'");
    target.mVerifySend = finder.castView(view, R.id.login_verify_send, "field 'mVerifySend'");
    view = finder.findRequiredView(source, R.id.login_verify, "field 'mVerify'");
    target.mVerify = finder.castView(view, R.id.login_verify, "field 'mVerify'");
    view = finder.findRequiredView(source, R.id.login_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.login_container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, dropping the activity's references to the views. Any
    // callback that runs later finds these fields null.
    target.mLoginPswBtn = null;
    target.mLoginSmsBtn = null;
    target.mForgetPsdBnt = null;
    target.mPhoneEd = null;
    target.mPhoneClose = null;
    target.mPswEd = null;
    target.mPswClose = null;
    target.mPswCb = null;
    target.mPswBtnLayout = null;
    target.mPswEdLayout = null;
    target.mLoginBnt = null;
    target.mLoadingView = null;
    target.mAgreement = null;
    target.mBack = null;
    target.mVerifyCon = null;
    target.mVerifySend = null;
    target.mVerify = null;
    target.mContainer = null;
  }
}
