/*
 * Connects the five views of ContactCheckAct to its fields and lets go of them again. bind looks
 * each view up by its id in source and casts it to the field's type; unbind sets every field to
 * null, which is why ContactCheckAct.hideLoading checks mLoading for null.
 */
package com.lordevel.app.act.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class ContactCheckAct$$ViewBinder<T extends ContactCheckAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One holder is reused for each lookup; findRequiredView fails with the quoted field name
        // in its message when the id is not in the layout, so a layout missing any of these ids
        // stops binding.
        View view;
        view = finder.findRequiredView(source, R.id.contact_check_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.contact_check_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.contact_check_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.contact_check_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.contact_check_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.contact_check_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.contact_check_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.contact_check_recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.contact_check_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.contact_check_loading, "field 'mLoading'");
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mMobile = null;
        target.mSubmit = null;
        target.mRecycler = null;
        target.mLoading = null;
    }
}
