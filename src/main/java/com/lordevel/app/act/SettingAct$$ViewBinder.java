/*
 * Binds the settings screen's nine views into a SettingAct by resource id and nulls them on
 * unbind. Each lookup is required, so a layout without one of these ids makes bind fail, with the
 * quoted field name in the error.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class SettingAct$$ViewBinder<T extends SettingAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view by id, then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.setting_logout, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.setting_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.setting_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.setting_vip, "field 'mVip'");
    target.mVip = finder.castView(view, R.id.setting_vip, "field 'mVip'");
    view = finder.findRequiredView(source, R.id.setting_lv, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.setting_lv, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.setting_psw, "field 'mSettingPsw'");
    target.mSettingPsw = finder.castView(view, R.id.setting_psw, "field 'mSettingPsw'");
    view = finder.findRequiredView(source, R.id.setting_about, "field 'mAbout'");
    target.mAbout = finder.castView(view, R.id.setting_about, "field 'mAbout'");
    view = finder.findRequiredView(source, R.id.setting_version_con, "field 'mVersionCon'");
    target.mVersionCon = finder.castView(view, R.id.setting_version_con, "field 'mVersionCon'");
    view = finder.findRequiredView(source, R.id.setting_business, "field 'mBusiness'");
    target.mBusiness = finder.castView(view, R.id.setting_business, "field 'mBusiness'");
      // mTrade is bound last, after the other eight fields. unbind must clear it as well.
      view = finder.findRequiredView(source, R.id.setting_trade, "field 'mTrade'");
      target.mTrade = finder.castView(view, R.id.setting_trade, "field 'mTrade'");
  }

  @Override
  public void unbind(T target) {
    // Clears all nine fields assigned in bind.
    target.mLogout = null;
    target.mVersion = null;
    target.mVip = null;
    target.mLoadingView = null;
    target.mSettingPsw = null;
    target.mAbout = null;
    target.mVersionCon = null;
    target.mBusiness = null;
    target.mTrade = null;
  }
}
