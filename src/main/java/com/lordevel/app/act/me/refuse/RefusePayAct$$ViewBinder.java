/*
 * Connects RefusePayAct's thirteen view fields to the views of its layout and clears them again.
 * bind looks up each id in source through the ButterKnife Finder and casts the view to the field's
 * declared type. unbind sets every field back to null, which is why RefusePayAct checks mLoading
 * for null before touching it in dispatchTouchEvent and in the request callback.
 */
package com.lordevel.app.act.me.refuse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class RefusePayAct$$ViewBinder<T extends RefusePayAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error carrying the quoted field description when the id
        // is absent from the layout, and castView fails the same way if the view has another type.
        // A renamed id or a changed widget class in refuse_pay therefore breaks here, when the
        // activity binds, rather than later.
        view = finder.findRequiredView(source, R.id.r_pay_pro_con, "field 'mProCon'");
        target.mProCon = finder.castView(view, R.id.r_pay_pro_con, "field 'mProCon'");
        view = finder.findRequiredView(source, R.id.r_pay_logo, "field 'mLogo'");
        target.mLogo = finder.castView(view, R.id.r_pay_logo, "field 'mLogo'");
        view = finder.findRequiredView(source, R.id.r_pay_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.r_pay_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.r_pay_apply_date, "field 'mApplyDate'");
        target.mApplyDate = finder.castView(view, R.id.r_pay_apply_date, "field 'mApplyDate'");
        view = finder.findRequiredView(source, R.id.r_pay_apply_amount, "field 'mApplyAmount'");
        target.mApplyAmount = finder.castView(view, R.id.r_pay_apply_amount, "field 'mApplyAmount'");
        view = finder.findRequiredView(source, R.id.r_pay_apply_day, "field 'mApplyDay'");
        target.mApplyDay = finder.castView(view, R.id.r_pay_apply_day, "field 'mApplyDay'");
        view = finder.findRequiredView(source, R.id.refuse_pay_limit, "field 'mLimit'");
        target.mLimit = finder.castView(view, R.id.refuse_pay_limit, "field 'mLimit'");
        view = finder.findRequiredView(source, R.id.refuse_pay_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.refuse_pay_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.r_pay_amount_con, "field 'mAmountCon'");
        target.mAmountCon = finder.castView(view, R.id.r_pay_amount_con, "field 'mAmountCon'");
        view = finder.findRequiredView(source, R.id.r_pay_amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.r_pay_amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.r_pay_vip, "field 'mVip'");
        target.mVip = finder.castView(view, R.id.r_pay_vip, "field 'mVip'");
        view = finder.findRequiredView(source, R.id.r_pay_home, "field 'mHome'");
        target.mHome = finder.castView(view, R.id.r_pay_home, "field 'mHome'");
        view = finder.findRequiredView(source, R.id.r_pay_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.r_pay_loading, "field 'mLoading'");
    }
    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here; a newly bound field needs an entry in both
        // methods.
        target.mProCon = null;
        target.mLogo = null;
        target.mTitle = null;
        target.mApplyDate = null;
        target.mApplyAmount = null;
        target.mApplyDay = null;
        target.mLimit = null;
        target.mSubmit = null;
        target.mAmountCon = null;
        target.mAmount = null;
        target.mVip = null;
        target.mHome = null;
        target.mLoading = null;
    }
}
