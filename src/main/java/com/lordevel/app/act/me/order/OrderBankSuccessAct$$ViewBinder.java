/*
 * Finds the amount and loan views of OrderBankSuccessAct by id, failing if either is missing,
 * casts them into the activity's TextView fields, and nulls both on unbind.
 */
package com.lordevel.app.act.me.order;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderBankSuccessAct$$ViewBinder<T extends OrderBankSuccessAct>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.order_bank_success_amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.order_bank_success_amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.order_bank_success_loan, "field 'mLoan'");
        target.mLoan = finder.castView(view, R.id.order_bank_success_loan, "field 'mLoan'");
    }

    @Override
    public void unbind(T target)
    {
        target.mAmount = null;
        target.mLoan = null;
    }
}
