/*
 * Connects the thirteen widget fields of an AddBankAct to views in its layout, and later clears
 * them. bind finds each view by its R.id with findRequiredView, which fails with the quoted field
 * name in the message if the layout has no such id. castView then turns the view into the field's
 * declared type, and fails the same way on a type mismatch. unbind sets the same fields back to
 * null, so code that runs after it must expect null fields, as AddBankAct does for mLoading.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * The bound type can be AddBankAct or any subclass. The fields are package-private, so this class,
 * in the same package, can assign them directly.
 */
public class AddBankAct$$ViewBinder<T extends AddBankAct> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is a find followed by a cast, and view is reused as scratch for every pair. The
     * first missing or mistyped view throws and stops binding, so the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_bank_real_name, "field 'mRealName'");
        target.mRealName = finder.castView(view, R.id.add_bank_real_name, "field 'mRealName'");
        view = finder.findRequiredView(source, R.id.add_bank_card, "field 'mCardNum'");
        target.mCardNum = finder.castView(view, R.id.add_bank_card, "field 'mCardNum'");
        view = finder.findRequiredView(source,
                R.id.add_bank_num, "field 'mBankNum'");
        target.mBankNum = finder.castView(view, R.id.add_bank_num, "field 'mBankNum'");
        view = finder.findRequiredView(source,
                R.id.add_bank_del, "field 'mBankDel'");
        target.mBankDel = finder.castView(view, R.id.add_bank_del, "field 'mBankDel'");
        view = finder.findRequiredView(source,
                R.id.add_bank_select, "field 'mSelect'");
        target.mSelect = finder.castView(view, R.id.add_bank_select, "field 'mSelect'");
        view = finder.findRequiredView(source,
                R.id.add_bank_pwd_con, "field 'mPwdCon'");
        target.mPwdCon = finder.castView(view, R.id.add_bank_pwd_con, "field 'mPwdCon'");
        view = finder.findRequiredView(source,
                R.id.add_bank_pwd, "field 'mTradePwd'");
        target.mTradePwd = finder.castView(view, R.id.add_bank_pwd, "field 'mTradePwd'");
        view = finder.findRequiredView(source,
                R.id.add_bank_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.add_bank_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source,
                R.id.add_bank_mobile_del, "field 'mMobileDel'");
        target.mMobileDel = finder.castView(view, R.id.add_bank_mobile_del, "field 'mMobileDel'");
        view = finder.findRequiredView(source,
                R.id.add_bank_verify, "field 'mVerifyCode'");
        target.mVerifyCode = finder.castView(view, R.id.add_bank_verify, "field 'mVerifyCode'");
        view = finder.findRequiredView(source,
                R.id.add_bank_get_verify, "field 'mGetVerify'");
        target.mGetVerify = finder.castView(view, R.id.add_bank_get_verify, "field 'mGetVerify'");
        view = finder.findRequiredView(source,
                R.id.add_bank_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.add_bank_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source,
                R.id.add_bank_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.add_bank_loading, "field 'mLoading'");
    }

    /**
     * Clears exactly the fields that bind assigns, in the same order. A field added to bind must
     * also be cleared here, or the target keeps a reference to its view.
     */
    @Override
    public void unbind(T target) {
        target.mRealName = null;
        target.mCardNum = null;
        target.mBankNum = null;
        target.mBankDel = null;
        target.mSelect = null;
        target.mPwdCon = null;
        target.mTradePwd = null;
        target.mMobile = null;
        target.mMobileDel = null;
        target.mVerifyCode = null;
        target.mGetVerify = null;
        target.mSubmit = null;
        target.mLoading = null;
    }
}
