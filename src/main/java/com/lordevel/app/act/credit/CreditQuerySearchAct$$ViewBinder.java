/*
 * Wires the eight views of the credit search screen into its fields: bind looks up each one by id,
 * casts it to the field's type and assigns it. Unbind sets all eight fields back to null so the
 * activity no longer holds them.
 */
package com.lordevel.app.act.credit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.widget.LetterView;

public class CreditQuerySearchAct$$ViewBinder<T extends CreditQuerySearchAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, naming the quoted field in
        // the message, so a layout without one of these ids fails at bind time rather than later
        // through a null field.
        view = finder.findRequiredView(source, R.id.credit_query_recycler, "field 'mRecycler'");
        target.mRecycler = (XRecyclerView) finder.castView(view, R.id.credit_query_recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.credit_query_letter, "field 'mLetter'");
        target.mLetter = (LetterView) finder.castView(view, R.id.credit_query_letter, "field 'mLetter'");
        view = finder.findRequiredView(source, R.id.credit_query_center, "field 'mCenterMsg'");
        target.mCenterMsg = (TextView) finder.castView(view, R.id.credit_query_center, "field 'mCenterMsg'");
        view = finder.findRequiredView(source, R.id.credit_query_input, "field 'mQueryInput'");
        target.mQueryInput = (EditText) finder.castView(view, R.id.credit_query_input, "field 'mQueryInput'");
        view = finder.findRequiredView(source, R.id.credit_query_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.credit_query_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.credit_query_empty, "field 'mEmpty'");
        target.mEmpty = (LinearLayout) finder.castView(view, R.id.credit_query_empty, "field 'mEmpty'");
        view = finder.findRequiredView(source, R.id.credit_query_hot, "field 'mHotCon'");
        target.mHotCon = (LinearLayout) finder.castView(view, R.id.credit_query_hot, "field 'mHotCon'");
        view = finder.findRequiredView(source, R.id.credit_query_more, "field 'mMoreHot'");
        target.mMoreHot = (TextView) finder.castView(view, R.id.credit_query_more, "field 'mMoreHot'");
    }

    @Override
    public void unbind(T target) {
        // After this, every bound field is null, so callbacks arriving later must check before
        // touching these views.
        target.mRecycler = null;
        target.mLetter = null;
        target.mCenterMsg = null;
        target.mQueryInput = null;
        target.mTitle = null;
        target.mEmpty = null;
        target.mHotCon = null;
        target.mMoreHot = null;
    }
}
