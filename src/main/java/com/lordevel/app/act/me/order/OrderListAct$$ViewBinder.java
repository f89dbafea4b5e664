/*
 * Binds OrderListAct's back button and tab RadioGroup to the order_back and order_list_rg views,
 * failing with the field name if either view is missing; unbind nulls both fields.
 */
package com.lordevel.app.act.me.order;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class OrderListAct$$ViewBinder<T extends OrderListAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.order_back, "field 'mBack'"), R.id.order_back, "field 'mBack'");
        target.mRg = finder.castView((View) finder.findRequiredView(source, R.id.order_list_rg, "field 'mRg'"), R.id.order_list_rg, "field 'mRg'");
    }

    @Override public void unbind(T target) {
        target.mBack = null;
        target.mRg = null;
    }
}
