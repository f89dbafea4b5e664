/*
 * Connects MyPointAct's ten bound fields to views in its layout. bind runs over one source,
 * looking up each ID with findRequiredView, which fails when the view is missing, and casting it
 * to the field's declared type. unbind then sets every one of those fields back to null so the
 * activity stops holding the views.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class MyPointAct$$ViewBinder<T extends MyPointAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that goes into the failure message, so a missing or
   * mistyped view names the field it was meant for.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_point_surplus, "field 'mSurplus'");
    target.mSurplus = finder.castView(view, R.id.my_point_surplus, "field 'mSurplus'");
    view = finder.findRequiredView(source, R.id.my_point_total, "field 'mTotal'");
    target.mTotal = finder.castView(view, R.id.my_point_total, "field 'mTotal'");
    view = finder.findRequiredView(source, R.id.my_point_pay, "field 'mPay'");
    target.mPay = finder.castView(view, R.id.my_point_pay, "field 'mPay'");
    view = finder.findRequiredView(source, R.id.my_point_total_con, "field 'mTotalCon'");
    target.mTotalCon = finder.castView(view, R.id.my_point_total_con, "field 'mTotalCon'");
    view = finder.findRequiredView(source, R.id.my_point_pay_con, "field 'mPayCon'");
    target.mPayCon = finder.castView(view, R.id.my_point_pay_con, "field 'mPayCon'");
    // mTotalLine and mPayLine are declared as plain View, so the found view is assigned directly
    // without castView.
    target.mTotalLine = finder.findRequiredView(source, R.id.my_point_total_line, "field 'mTotalLine'");
    target.mPayLine = finder.findRequiredView(source, R.id.my_point_pay_line, "field 'mPayLine'");
    view = finder.findRequiredView(source, R.id.my_point_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.my_point_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.my_point_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.my_point_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.my_point_rule, "field 'mRule'");
    target.mRule = finder.castView(view, R.id.my_point_rule, "field 'mRule'");
  }

  /**
   * Clears the same ten fields bind sets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mSurplus = null;
    target.mTotal = null;
    target.mPay = null;
    target.mTotalCon = null;
    target.mPayCon = null;
    target.mTotalLine = null;
    target.mPayLine = null;
    target.mContainer = null;
    target.mBack = null;
    target.mRule = null;
  }
}
