/*
 * Binds the four views of MyCashAct by id into its fields and clears them again. bind looks up
 * each id in source with findRequiredView, casts the view to the field's type and assigns it
 * straight into the target. The quoted field text labels the failure if a view is absent or of the
 * wrong type.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class MyCashAct$$ViewBinder<T extends MyCashAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_cash_amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.my_cash_amount, "field 'mAmount'");
    view = finder.findRequiredView(source, R.id.my_cash_withdraw, "field 'mWithdraw'");
    target.mWithdraw = finder.castView(view, R.id.my_cash_withdraw, "field 'mWithdraw'");
    view = finder.findRequiredView(source, R.id.my_cash_over, "field 'mCashOver'");
    target.mCashOver = finder.castView(view, R.id.my_cash_over, "field 'mCashOver'");
    view = finder.findRequiredView(source, R.id.my_cash_loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.my_cash_loading, "field 'mLoading'");
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.mAmount = null;
    target.mWithdraw = null;
    target.mCashOver = null;
    target.mLoading = null;
  }
}
