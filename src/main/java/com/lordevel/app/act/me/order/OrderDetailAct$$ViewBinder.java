/*
 * Wires OrderDetailAct's nine view fields to their layout views by resource id, and clears them
 * again. bind looks up each id in source through the Finder and casts the view to the field's
 * declared type; findRequiredView fails on a missing view and puts the quoted field name in its
 * message. unbind nulls the same nine fields so the activity stops holding its views.
 */
package com.lordevel.app.act.me.order;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderDetailAct$$ViewBinder<T extends OrderDetailAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLogo = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_logo, "field 'mLogo'"), R.id.order_detail_logo, "field 'mLogo'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_title, "field 'mTitle'"), R.id.order_detail_title, "field 'mTitle'");
        target.mState = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_state, "field 'mState'"), R.id.order_detail_state, "field 'mState'");
        target.mCreatedDate = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_date, "field 'mCreatedDate'"), R.id.order_detail_date, "field 'mCreatedDate'");
        target.mAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_amount, "field 'mAmount'"), R.id.order_detail_amount, "field 'mAmount'");
        target.mLimit = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_limit, "field 'mLimit'"), R.id.order_detail_limit, "field 'mLimit'");
        target.mTerm = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_term, "field 'mTerm'"), R.id.order_detail_term, "field 'mTerm'");
        target.mDesc = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_desc, "field 'mDesc'"), R.id.order_detail_desc, "field 'mDesc'");
        // mLook is bound to order_detail_submit, so the field name and the view id differ, and
        // renaming one does not rename the other.
        target.mLook = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_submit, "field 'mLook'"), R.id.order_detail_submit, "field 'mLook'");
    }

    /**
     * Must null exactly the fields bind assigns; a field added to bind but left out here stays
     * referenced after unbind.
     */
    @Override public void unbind(T target) {
        target.mLogo = null;
        target.mTitle = null;
        target.mState = null;
        target.mCreatedDate = null;
        target.mAmount = null;
        target.mLimit = null;
        target.mTerm = null;
        target.mDesc = null;
        target.mLook = null;
    }
}
