/*
 * Connects ReNewSettings' seven view fields to the renew_* layout ids and clears them on unbind.
 * Each view is looked up as required and cast to its field's declared type, with the quoted field
 * name as the description used when the id is missing. The id suffixes and field names do not
 * always match, so the quoted name is what identifies the field.
 */
package com.lordevel.app.act.me;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class ReNewSettings$$ViewBinder<T extends com.lordevel.app.act.me.ReNewSettings> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.renew_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.renew_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.renew_auto, "field 'mRenewAuto'");
        target.mRenewAuto = finder.castView(view, R.id.renew_auto, "field 'mRenewAuto'");
        view = finder.findRequiredView(source, R.id.renew_amount, "field 'mAmount'");
        target.mAmount = finder.castView(view, R.id.renew_amount, "field 'mAmount'");
        view = finder.findRequiredView(source, R.id.renew_market_amount, "field 'mMarketAmount'");
        target.mMarketAmount = finder.castView(view, R.id.renew_market_amount, "field 'mMarketAmount'");
        // The id renew_pro is bound to the field mName. ReNewSettings fills it with the renew
        // product name.
        view = finder.findRequiredView(source, R.id.renew_pro, "field 'mName'");
        target.mName = finder.castView(view, R.id.renew_pro, "field 'mName'");
        view = finder.findRequiredView(source, R.id.renew_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.renew_date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.renew_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.renew_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        // Nulling mLoading here is why ReNewSettings.hideLoading checks it for null.
        target.mMobile = null;
        target.mRenewAuto = null;
        target.mAmount = null;
        target.mMarketAmount = null;
        target.mName = null;
        target.mDate = null;
        target.mLoading = null;
    }
}
