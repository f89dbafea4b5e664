/*
 * Connects the two RecyclerViews and the loading view of CreditCardAct to its fields, casting each
 * found view to the field's type, and clears all three fields in unbind; CreditCardAct.showLoading
 * checks mLoading for null because of that.
 */
package com.lordevel.app.act.credit;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class CreditCardAct$$ViewBinder<T extends CreditCardAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the quoted field, when an id is not in the layout.
        View view;
        view = finder.findRequiredView(source, R.id.credit_card_bank_recycler, "field 'mBankRecycler'");
        target.mBankRecycler = (RecyclerView) finder.castView(view, R.id.credit_card_bank_recycler, "field 'mBankRecycler'");
        view = finder.findRequiredView(source, R.id.credit_card_recycler, "field 'mCardRecycler'");
        target.mCardRecycler = (RecyclerView) finder.castView(view, R.id.credit_card_recycler, "field 'mCardRecycler'");
        view = finder.findRequiredView(source, R.id.credit_card_loading, "field 'mLoading'");
        target.mLoading = (LoadingView) finder.castView(view, R.id.credit_card_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mBankRecycler = null;
        target.mCardRecycler = null;
        target.mLoading = null;
    }
}
