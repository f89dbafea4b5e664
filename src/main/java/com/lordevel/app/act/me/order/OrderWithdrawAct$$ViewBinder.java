/*
 * Connects the withdraw screen's eight views to an OrderWithdrawAct's fields and releases them.
 * bind resolves each id in the source and casts it to the field's type, failing at once if a view
 * is missing. unbind sets the same eight fields back to null. Both lists must stay in step with
 * the layout and with each other.
 */
package com.lordevel.app.act.me.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.AutoNewLineLayout;
import com.lordevel.app.widget.LoadingView;

public class OrderWithdrawAct$$ViewBinder<T extends OrderWithdrawAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_amount, "field 'mAmount'"), R.id.order_withdraw_amount, "field 'mAmount'");
        target.mActualAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_actual_amount, "field 'mActualAmount'"), R.id.order_withdraw_actual_amount, "field 'mActualAmount'");
        target.mBank = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_bank, "field 'mBank'"), R.id.order_withdraw_bank, "field 'mBank'");
        // The agreement container is an AutoNewLineLayout, into which OrderWithdrawAct adds one
        // link per agreement entry.
        target.mAgreementCon = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_con, "field 'mAgreementCon'"), R.id.order_withdraw_con, "field 'mAgreementCon'");
        target.mBox = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_cb, "field 'mBox'"), R.id.order_withdraw_cb, "field 'mBox'");
        target.mSubmit = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_submit, "field 'mSubmit'"), R.id.order_withdraw_submit, "field 'mSubmit'");
        target.mRecycler = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_recycler, "field 'mRecycler'"), R.id.order_withdraw_recycler, "field 'mRecycler'");
        target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.order_withdraw_loading, "field 'mLoading'"), R.id.order_withdraw_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mAmount = null;
        target.mActualAmount = null;
        target.mBank = null;
        target.mAgreementCon = null;
        target.mBox = null;
        target.mSubmit = null;
        target.mRecycler = null;
        // OrderWithdrawAct's showLoading checks mLoading for null because of this reset.
        target.mLoading = null;
    }
}
