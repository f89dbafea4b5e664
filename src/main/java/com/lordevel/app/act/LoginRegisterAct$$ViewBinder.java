/*
 * Fills the two text-view fields of LoginRegisterAct by finding each required view by id in the
 * source and casting it, and unbind clears them again so the target no longer holds those views.
 */
package com.lordevel.app.act;

import android.view.View;

import com.lordevel.app.R;

public class LoginRegisterAct$$ViewBinder<T extends com.lordevel.app.act.LoginRegisterAct> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
  }

  /**
   * Sets both fields back to null; any use of mRegister or mLogin after this point sees null.
   */
  @Override public void unbind(T target) {
    target.mRegister = null;
    target.mLogin = null;
  }
}
