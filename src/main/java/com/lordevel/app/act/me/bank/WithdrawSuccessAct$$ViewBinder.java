/*
 * Looks up the amount, bank and complete views of WithdrawSuccessAct by id, casts each one to its
 * field's type and assigns it; any missing id fails the bind. Unbind sets all three fields back to
 * null, so the activity cannot use them after that.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class WithdrawSuccessAct$$ViewBinder<T extends WithdrawSuccessAct>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.withdraw_success_amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.withdraw_success_amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.withdraw_success_bank, "field 'mBank'");
        target.mBank = finder.castView(view, R.id.withdraw_success_bank, "field 'mBank'");
        view = finder.findRequiredView(source, R.id.withdraw_success_complete, "field 'mComplete'");
        target.mComplete = finder.castView(view, R.id.withdraw_success_complete, "field 'mComplete'");
    }

    @Override
    public void unbind(T target)
    {
        target.mAmount = null;
        target.mBank = null;
        target.mComplete = null;
    }
}
