/*
 * Connects ContactAct's two rows of name, mobile and relation fields, its submit button and its
 * loading view to the activity's fields, and clears them again. bind finds each of the eight views
 * by id in source and casts it to the field's type; unbind sets all eight to null, which is why
 * ContactAct.showContacts and hideLoading test their views for null before use.
 */
package com.lordevel.app.act.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class ContactAct$$ViewBinder<T extends ContactAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same holder is reused for each lookup; an id missing from the layout makes
        // findRequiredView fail with the quoted field name.
        View view;
        view = finder.findRequiredView(source, R.id.contact_name_1, "field 'mName1'");
        target.mName1 = finder.castView(view, R.id.contact_name_1, "field 'mName1'");
        view = finder.findRequiredView(source, R.id.contact_mobile_1, "field 'mMobile1'");
        target.mMobile1 = finder.castView(view, R.id.contact_mobile_1, "field 'mMobile1'");
        view = finder.findRequiredView(source, R.id.contact_relation_1, "field 'mRelation1'");
        target.mRelation1 = finder.castView(view, R.id.contact_relation_1, "field 'mRelation1'");
        view = finder.findRequiredView(source, R.id.contact_name_2, "field 'mName2'");
        target.mName2 = finder.castView(view, R.id.contact_name_2, "field 'mName2'");
        view = finder.findRequiredView(source, R.id.contact_mobile_2, "field 'mMobile2'");
        target.mMobile2 = finder.castView(view, R.id.contact_mobile_2, "field 'mMobile2'");
        view = finder.findRequiredView(source, R.id.contact_relation_2, "field 'mRelation2'");
        target.mRelation2 = finder.castView(view, R.id.contact_relation_2, "field 'mRelation2'");
        view = finder.findRequiredView(source, R.id.contact_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.contact_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.contact_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.contact_loading, "field 'mLoading'");
    }

    /**
     * After this, any code in ContactAct that touches these views must expect null.
     */
    @Override
    public void unbind(T target) {
        target.mName1 = null;
        target.mMobile1 = null;
        target.mRelation1 = null;
        target.mName2 = null;
        target.mMobile2 = null;
        target.mRelation2 = null;
        target.mSubmit = null;
        target.mLoading = null;
    }
}
