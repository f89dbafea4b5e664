/*
 * Finds six required views in the given source by id, casts each to its declared type, and stores
 * it in the matching field of the target activity. unbind clears the same six fields.
 */
package com.lordevel.app.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LetterView;

public class SwitchCityAct$$ViewBinder<T extends SwitchCityAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If an id is not found, findRequiredView throws, and the message names the field from the
        // quoted description. castView likewise fails with that description when the view has a
        // different type.
        view = finder.findRequiredView(source, R.id.sc_input, "field 'mInput'");
        target.mInput = (EditText) finder.castView(view, R.id.sc_input, "field 'mInput'");
        view = finder.findRequiredView(source, R.id.sc_container, "field 'mContainer'");
        target.mContainer = (LinearLayout) finder.castView(view, R.id.sc_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.sc_letter, "field 'mLetter'");
        target.mLetter = (LetterView) finder.castView(view, R.id.sc_letter, "field 'mLetter'");
        view = finder.findRequiredView(source, R.id.sc_center, "field 'mCenter'");
        target.mCenter = (TextView) finder.castView(view, R.id.sc_center, "field 'mCenter'");
        view = finder.findRequiredView(source, R.id.sc_top, "field 'mTop'");
        target.mTop = (TextView) finder.castView(view, R.id.sc_top, "field 'mTop'");
        view = finder.findRequiredView(source, R.id.sc_recycler, "field 'mRecycler'");
        target.mRecycler = (RecyclerView) finder.castView(view, R.id.sc_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        // Setting every bound field back to null drops the activity's references to its views. Any
        // field read after unbind is then null.
        target.mInput = null;
        target.mContainer = null;
        target.mLetter = null;
        target.mCenter = null;
        target.mTop = null;
        target.mRecycler = null;
    }
}
