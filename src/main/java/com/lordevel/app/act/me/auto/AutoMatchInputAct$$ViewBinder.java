/*
 * Connects the eight views of the auto-match input form to the matching fields of
 * AutoMatchInputAct: two text-entry rows, four choice rows, the go button and the loading view.
 * bind looks each id up in the given source, casts it to the field's declared type and stores it;
 * unbind nulls the same eight fields in the same order.
 */
package com.lordevel.app.act.me.auto;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lordevel.app.R;
import com.lordevel.app.widget.ImageTextLRView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.TextEditImageView;

public class AutoMatchInputAct$$ViewBinder<T extends com.lordevel.app.act.me.auto.AutoMatchInputAct> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout lacking any of these ids fails binding with
    // the quoted field name instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.am_input_name, "field 'mRealName'");
    target.mRealName = finder.castView(view, R.id.am_input_name, "field 'mRealName'");
    view = finder.findRequiredView(source, R.id.am_input_idCard, "field 'mIdCard'");
    target.mIdCard = finder.castView(view, R.id.am_input_idCard, "field 'mIdCard'");
    view = finder.findRequiredView(source, R.id.am_input_role, "field 'mRole'");
    target.mRole = finder.castView(view, R.id.am_input_role, "field 'mRole'");
    view = finder.findRequiredView(source, R.id.am_input_car, "field 'mCar'");
    target.mCar = finder.castView(view, R.id.am_input_car, "field 'mCar'");
    view = finder.findRequiredView(source, R.id.am_input_loan, "field 'mLoan'");
    target.mLoan = finder.castView(view, R.id.am_input_loan, "field 'mLoan'");
    view = finder.findRequiredView(source, R.id.am_input_isSb, "field 'mSb'");
    target.mSb = finder.castView(view, R.id.am_input_isSb, "field 'mSb'");
    view = finder.findRequiredView(source, R.id.am_input_go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.am_input_go, "field 'mGo'");
    view = finder.findRequiredView(source, R.id.am_input_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.am_input_loading, "field 'mLoading'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null; AutoMatchInputAct.showLoading checks mLoading for null
    // before touching it.
    target.mRealName = null;
    target.mIdCard = null;
    target.mRole = null;
    target.mCar = null;
    target.mLoan = null;
    target.mSb = null;
    target.mGo = null;
    target.mLoading = null;
  }
}
