/*
 * Attaches OrderLoanAct's thirteen view fields to the views with matching order_loan ids in
 * source, and detaches them again. Each lookup goes through findRequiredView, which fails on a
 * missing id and names the quoted field in its message. castView then converts the view to the
 * field's declared type, including LoadingView for mLoading.
 */
package com.lordevel.app.act.me.order;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderLoanAct$$ViewBinder<T extends OrderLoanAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLogo = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_logo, "field 'mLogo'"), R.id.order_loan_logo, "field 'mLogo'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_title, "field 'mTitle'"), R.id.order_loan_title, "field 'mTitle'");
        target.mState = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_state, "field 'mState'"), R.id.order_loan_state, "field 'mState'");
        target.mDate = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_date, "field 'mDate'"), R.id.order_loan_date, "field 'mDate'");
        target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_amount, "field 'mAmount'"), R.id.order_loan_amount, "field 'mAmount'");
        // Both amount views are always bound, even though showOrderDetail fills them only when the
        // matching detail values are non-empty.
        target.mActualAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_actual_amount, "field 'mActualAmount'"), R.id.order_loan_actual_amount, "field 'mActualAmount'");
        target.mReturnAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_return_amount, "field 'mReturnAmount'"), R.id.order_loan_return_amount, "field 'mReturnAmount'");
        target.mLimit = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_limit, "field 'mLimit'"), R.id.order_loan_limit, "field 'mLimit'");
        target.mTerm = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_term, "field 'mTerm'"), R.id.order_loan_term, "field 'mTerm'");
        target.mEveryTerm = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_every_term, "field 'mEveryTerm'"), R.id.order_loan_every_term, "field 'mEveryTerm'");
        target.mBank = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_bank, "field 'mBank'"), R.id.order_loan_bank, "field 'mBank'");
        target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_desc, "field 'mDesc'"), R.id.order_loan_desc, "field 'mDesc'");
        target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.order_loan_loading, "field 'mLoading'"), R.id.order_loan_loading, "field 'mLoading'");
    }

    /**
     * Clears the same thirteen fields that bind sets. OrderLoanAct's setLoading checks mLoading
     * for null, which covers a callback that arrives after this runs.
     */
    @Override public void unbind(T target) {
        target.mLogo = null;
        target.mTitle = null;
        target.mState = null;
        target.mDate = null;
        target.mAmount = null;
        target.mActualAmount = null;
        target.mReturnAmount = null;
        target.mLimit = null;
        target.mTerm = null;
        target.mEveryTerm = null;
        target.mBank = null;
        target.mDesc = null;
        target.mLoading = null;
    }
}
