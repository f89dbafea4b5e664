/*
 * Attaches InputCodeAct's six widgets: the code entry view, the resend-hint and phone-hint texts,
 * the loading overlay, the resend button and the back icon. bind finds each by id with
 * findRequiredView, which names the field when a view is missing, then casts it to the field's
 * declared type. unbind sets every one of them back to null.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerificationCodeView;

public class InputCodeAct$$ViewBinder<T extends InputCodeAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_ver_code_ed, "field 'mVerificationCodeView'");
    target.mVerificationCodeView = finder.castView(view, R.id.input_ver_code_ed, "field 'mVerificationCodeView'");
    view = finder.findRequiredView(source, R.id.input_code_hint, "field 'mCodeHint'");
    target.mCodeHint = finder.castView(view, R.id.input_code_hint, "field 'mCodeHint'");
    view = finder.findRequiredView(source, R.id.input_code_phone_hint, "field 'mPhoneHint'");
    target.mPhoneHint = finder.castView(view, R.id.input_code_phone_hint, "field 'mPhoneHint'");
    view = finder.findRequiredView(source, R.id.input_ver_code_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.input_ver_code_lv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.input_code_btn, "field 'mCodeBtn'");
    target.mCodeBtn = finder.castView(view, R.id.input_code_btn, "field 'mCodeBtn'");
    view = finder.findRequiredView(source, R.id.input_code_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.input_code_back, "field 'mBack'");
  }

  /**
   * The fields cleared here mirror bind one for one. A binding added there needs a matching reset
   * here, or the activity keeps that view referenced.
   */
  @Override public void unbind(T target) {
    target.mVerificationCodeView = null;
    target.mCodeHint = null;
    target.mPhoneHint = null;
    target.mLoadingView = null;
    target.mCodeBtn = null;
    target.mBack = null;
  }
}
