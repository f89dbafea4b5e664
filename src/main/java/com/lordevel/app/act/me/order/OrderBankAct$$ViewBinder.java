/*
 * Binds the eleven views of the repayment screen into OrderBankAct. For each id it finds the
 * required view, failing the bind if that view is absent, and casts it to the field's declared
 * type. The layout's view classes must therefore match the fields: TextView, FrameLayout or
 * LoadingView. Unbind nulls every field again.
 */
package com.lordevel.app.act.me.order;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderBankAct$$ViewBinder<T extends OrderBankAct>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.order_bank_amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.order_bank_amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.order_bank_info, "field 'mBankInfo'");
        target.mBankInfo = finder.castView(view, R.id.order_bank_info, "field 'mBankInfo'");
        view = finder.findRequiredView(source, R.id.order_bank_current_term, "field 'mCurrentTerm'");
        target.mCurrentTerm = finder.castView(view, R.id.order_bank_current_term, "field 'mCurrentTerm'");
        view = finder.findRequiredView(source, R.id.order_bank_principal, "field 'mPrincipal'");
        target.mPrincipal = finder.castView(view, R.id.order_bank_principal, "field 'mPrincipal'");
        view = finder.findRequiredView(source, R.id.order_bank_interest, "field 'mInterest'");
        target.mInterest = finder.castView(view, R.id.order_bank_interest, "field 'mInterest'");
        view = finder.findRequiredView(source, R.id.order_bank_days_con, "field 'mDaysCon'");
        target.mDaysCon = finder.castView(view, R.id.order_bank_days_con, "field 'mDaysCon'");
        // The overdue-days text uses id order_bank_days, and its surrounding row uses
        // order_bank_days_con.
        view = finder.findRequiredView(source, R.id.order_bank_days, "field 'mOverdueDays'");
        target.mOverdueDays = finder.castView(view, R.id.order_bank_days, "field 'mOverdueDays'");
        view = finder.findRequiredView(source, R.id.order_bank_overdue_amount_con, "field 'mOverdueAmounCon'");
        target.mOverdueAmounCon = finder.castView(view, R.id.order_bank_overdue_amount_con, "field 'mOverdueAmounCon'");
        view = finder.findRequiredView(source, R.id.order_bank_overdue_amount, "field 'mOverdueAmount'");
        target.mOverdueAmount = finder.castView(view, R.id.order_bank_overdue_amount, "field 'mOverdueAmount'");
        view = finder.findRequiredView(source, R.id.order_bank_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.order_bank_submit, "field 'mSubmit'");
        // mLoading is the overlay whose visibility OrderBankAct checks to block touches.
        view = finder.findRequiredView(source, R.id.order_bank_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.order_bank_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target)
    {
        // After this runs the fields are null, which is why OrderBankAct checks mLoading for null
        // in dispatchTouchEvent and in the submit callback.
        target.mAmount = null;
        target.mBankInfo = null;
        target.mCurrentTerm = null;
        target.mPrincipal = null;
        target.mInterest = null;
        target.mDaysCon = null;
        target.mOverdueDays = null;
        target.mOverdueAmounCon = null;
        target.mOverdueAmount = null;
        target.mSubmit = null;
        target.mLoading = null;
    }
}
