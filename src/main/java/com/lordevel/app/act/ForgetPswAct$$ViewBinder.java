/*
 * Binds ForgetPswAct's phone field, clear icon, next button and loading view from the layout,
 * failing with the field name if an id is missing.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class ForgetPswAct$$ViewBinder<T extends ForgetPswAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_psw_phone_ed, "field 'mPhoneEd'");
    target.mPhoneEd = finder.castView(view, R.id.forget_psw_phone_ed, "field 'mPhoneEd'");
    view = finder.findRequiredView(source, R.id.forget_psw_phone_close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.forget_psw_phone_close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.forget_psw_btn, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.forget_psw_btn, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.forget_psw_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.forget_psw_lv, "field 'mLoadingView'");
  }

  /**
   * Keep this list in step with bind: each field set there is reset to null here so the views can
   * be released.
   */
  @Override public void unbind(T target) {
    target.mPhoneEd = null;
    target.mClose = null;
    target.mNext = null;
    target.mLoadingView = null;
  }
}
