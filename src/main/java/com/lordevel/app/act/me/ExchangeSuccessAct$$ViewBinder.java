/*
 * Binds the order button, back button and description label of ExchangeSuccessAct from their
 * layout ids, throwing if an id is missing or has the wrong view type. unbind sets the three
 * fields back to null.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class ExchangeSuccessAct$$ViewBinder<T extends ExchangeSuccessAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mOrder = finder.castView((View) finder.findRequiredView(source, R.id.exchange_success_order, "field 'mOrder'"), R.id.exchange_success_order, "field 'mOrder'");
    target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.exchange_success_back, "field 'mBack'"), R.id.exchange_success_back, "field 'mBack'");
    target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.exchange_success_desc, "field 'mDesc'"), R.id.exchange_success_desc, "field 'mDesc'");
  }

  @Override public void unbind(T target) {
    target.mOrder = null;
    target.mBack = null;
    target.mDesc = null;
  }
}
