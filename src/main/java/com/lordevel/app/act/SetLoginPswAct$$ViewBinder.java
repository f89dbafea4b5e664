/*
 * Binds the set-password screen's six views into a SetLoginPswAct by resource id and clears them
 * on unbind. A missing or wrongly typed view makes bind fail, with the quoted field name in the
 * message.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class SetLoginPswAct$$ViewBinder<T extends SetLoginPswAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Looks up each view as required, then casts it to the declared field type.
    view = finder.findRequiredView(source, R.id.set_login_psw_hint, "field 'mHint'");
    target.mHint = finder.castView(view, R.id.set_login_psw_hint, "field 'mHint'");
    view = finder.findRequiredView(source, R.id.set_login_psw_ed, "field 'mPswEd'");
    target.mPswEd = finder.castView(view, R.id.set_login_psw_ed, "field 'mPswEd'");
    view = finder.findRequiredView(source, R.id.set_login_psw_close, "field 'mPswClose'");
    target.mPswClose = finder.castView(view, R.id.set_login_psw_close, "field 'mPswClose'");
    view = finder.findRequiredView(source, R.id.set_login_psw_cb, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.set_login_psw_cb, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.set_login_psw_btn, "field 'mBtn'");
    target.mBtn = finder.castView(view, R.id.set_login_psw_btn, "field 'mBtn'");
    view = finder.findRequiredView(source, R.id.set_login_psw_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.set_login_psw_lv, "field 'mLoadingView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field bound above. Keep this list in step with bind.
    target.mHint = null;
    target.mPswEd = null;
    target.mPswClose = null;
    target.mCheckBox = null;
    target.mBtn = null;
    target.mLoadingView = null;
  }
}
