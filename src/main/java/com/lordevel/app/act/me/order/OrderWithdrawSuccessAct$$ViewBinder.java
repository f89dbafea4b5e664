/*
 * Binds the withdraw-success screen's description and home views into OrderWithdrawSuccessAct and
 * nulls both on unbind; bind fails at once if either id is missing from the source.
 */
package com.lordevel.app.act.me.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderWithdrawSuccessAct$$ViewBinder<T extends OrderWithdrawSuccessAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_success_desc, "field 'mDesc'"), R.id.order_withdraw_success_desc, "field 'mDesc'");
        target.mHome = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_success_home, "field 'mHome'"), R.id.order_withdraw_success_home, "field 'mHome'");
    }

    @Override
    public void unbind(T target) {
        target.mDesc = null;
        target.mHome = null;
    }
}
