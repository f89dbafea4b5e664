/*
 * Connects the twelve widget fields of a BankPayAct to views in its layout, and later clears them.
 * bind looks each view up with findRequiredView and converts it with castView. Both fail, naming
 * the field in the message, if the id is missing or the view has the wrong type. unbind sets all
 * twelve fields back to null, so code in BankPayAct that runs afterwards must null-check them, as
 * hideLoading does for mLoading.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * Works for BankPayAct and its subclasses, and assigns the package-private fields directly.
 */
public class BankPayAct$$ViewBinder<T extends BankPayAct> implements ButterKnife.ViewBinder<T> {
    /**
     * view is reused for every find-and-cast pair. The first failing lookup throws and leaves the
     * remaining fields unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bank_pay_amount, "field 'mPayAmount'");
        target.mPayAmount = finder.castView(view, R.id.bank_pay_amount, "field 'mPayAmount'");
        view = finder.findRequiredView(source, R.id.bank_pay_project, "field 'mPayProject'");
        target.mPayProject = finder.castView(view, R.id.bank_pay_project, "field 'mPayProject'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_way, "field 'mPayWay'");
        target.mPayWay = finder.castView(view, R.id.bank_pay_way, "field 'mPayWay'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_card_container, "field 'mCardContainer'");
        // The message is split across two literals, but the joined text reads the same as the
        // others.
        target.mCardContainer = finder.castView(view, R.id.bank_pay_card_container, "field " +
                "'mCardContainer'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_card, "field 'mPayCard'");
        target.mPayCard = finder.castView(view, R.id.bank_pay_card, "field 'mPayCard'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_mobile, "field 'mPayMobile'");
        target.mPayMobile = finder.castView(view, R.id.bank_pay_mobile, "field 'mPayMobile'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_verify, "field 'mPayVerify'");
        target.mPayVerify = finder.castView(view, R.id.bank_pay_verify, "field 'mPayVerify'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_get_verify, "field 'mGetVerify'");
        target.mGetVerify = finder.castView(view, R.id.bank_pay_get_verify, "field 'mGetVerify'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_submit, "field 'mPaySubmit'");
        target.mPaySubmit = finder.castView(view, R.id.bank_pay_submit, "field 'mPaySubmit'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.bank_pay_loading, "field 'mLoading'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_vip_con, "field 'mVipCon'");
        target.mVipCon = finder.castView(view, R.id.bank_pay_vip_con, "field 'mVipCon'");
        view = finder.findRequiredView(source,
                R.id.bank_pay_vip, "field 'mVip'");
        target.mVip = finder.castView(view, R.id.bank_pay_vip, "field 'mVip'");
    }

    /**
     * Clears the same twelve fields that bind assigns. Keep both lists in step when adding a view.
     */
    @Override
    public void unbind(T target) {
        target.mPayAmount = null;
        target.mPayProject = null;
        target.mPayWay = null;
        target.mCardContainer = null;
        target.mPayCard = null;
        target.mPayMobile = null;
        target.mPayVerify = null;
        target.mGetVerify = null;
        target.mPaySubmit = null;
        target.mLoading = null;
        target.mVipCon = null;
        target.mVip = null;
    }
}
