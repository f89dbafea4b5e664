/*
 * Wires the order-return screen's views into the fields of an OrderReturnAct and clears them
 * again. bind looks up each of the ten view ids in the given source and casts the view to the
 * field's type. unbind nulls the same ten fields so the activity stops holding the views. Every
 * field assigned in bind is cleared in unbind, so both lists have to change together when the
 * layout gains or loses a view.
 */
package com.lordevel.app.act.me.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class OrderReturnAct$$ViewBinder<T extends OrderReturnAct> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the source, and the quoted field name
        // goes into that error text, so a missing or mistyped view fails at bind time instead of
        // surfacing later as a null field.
        target.mLogo = finder.castView((View) finder.findRequiredView(source, R.id.order_return_logo, "field 'mLogo'"), R.id.order_return_logo, "field 'mLogo'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.order_return_title, "field 'mTitle'"), R.id.order_return_title, "field 'mTitle'");
        target.mDate = finder.castView((View) finder.findRequiredView(source, R.id.order_return_date, "field 'mDate'"), R.id.order_return_date, "field 'mDate'");
        target.mState = finder.castView((View) finder.findRequiredView(source, R.id.order_return_state, "field 'mState'"), R.id.order_return_state, "field 'mState'");
        target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_return_amount, "field 'mAmount'"), R.id.order_return_amount, "field 'mAmount'");
        target.mTerm = finder.castView((View) finder.findRequiredView(source, R.id.order_return_term, "field 'mTerm'"), R.id.order_return_term, "field 'mTerm'");
        target.mRepayAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_return_total, "field 'mRepayAmount'"), R.id.order_return_total, "field 'mRepayAmount'");
        target.mSubmit = finder.castView((View) finder.findRequiredView(source, R.id.order_return_submit, "field 'mSubmit'"), R.id.order_return_submit, "field 'mSubmit'");
        target.mLoading = finder.castView((View) finder.findRequiredView(source, R.id.order_return_loading, "field 'mLoading'"), R.id.order_return_loading, "field 'mLoading'");
        target.mRecycler = finder.castView((View) finder.findRequiredView(source, R.id.order_return_recycler, "field 'mRecycler'"), R.id.order_return_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, code that touches a view must check for null, as the loading-view
        // callback in OrderReturnAct does.
        target.mLogo = null;
        target.mTitle = null;
        target.mDate = null;
        target.mState = null;
        target.mAmount = null;
        target.mTerm = null;
        target.mRepayAmount = null;
        target.mSubmit = null;
        target.mLoading = null;
        target.mRecycler = null;
    }
}
