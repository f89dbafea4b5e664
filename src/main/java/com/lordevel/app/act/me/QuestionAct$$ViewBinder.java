/*
 * Connects the nine view fields of QuestionAct to the layout ids named in its @Bind annotations,
 * and releases them again. bind looks up each view in the source, casts it to the field's declared
 * type and stores it on the target. unbind sets every one of those fields back to null, so the
 * activity keeps no view references after it. A new @Bind field needs a matching pair of lines
 * here and a matching null assignment below.
 */
package com.lordevel.app.act.me;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class QuestionAct$$ViewBinder<T extends com.lordevel.app.act.me.QuestionAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView treats the view as mandatory, and the quoted field name is the
        // description used when the id is not found in the layout. castView then converts it to
        // the field's type, here a RecyclerView.
        view = finder.findRequiredView(source, R.id.question_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.question_recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.question_account, "field 'mAccount'");
        target.mAccount = finder.castView(view, R.id.question_account, "field 'mAccount'");
        view = finder.findRequiredView(source, R.id.question_loan, "field 'mLoan'");
        target.mLoan = finder.castView(view, R.id.question_loan, "field 'mLoan'");
        view = finder.findRequiredView(source, R.id.question_verify, "field 'mVerify'");
        target.mVerify = finder.castView(view, R.id.question_verify, "field 'mVerify'");
        view = finder.findRequiredView(source, R.id.question_repay, "field 'mRepay'");
        target.mRepay = finder.castView(view, R.id.question_repay, "field 'mRepay'");
        view = finder.findRequiredView(source, R.id.question_loading, "field 'mLoading'");
        target.mLoading = finder.castView(view, R.id.question_loading, "field 'mLoading'");
        view = finder.findRequiredView(source, R.id.question_online, "field 'mOnline'");
        target.mOnline = finder.castView(view, R.id.question_online, "field 'mOnline'");
        view = finder.findRequiredView(source, R.id.question_call, "field 'mCall'");
        target.mCall = finder.castView(view, R.id.question_call, "field 'mCall'");
        view = finder.findRequiredView(source, R.id.question_feedback, "field 'mFeedback'");
        target.mFeedback = finder.castView(view, R.id.question_feedback, "field 'mFeedback'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, including mLoading, which is why
        // QuestionAct checks mLoading for null in its async callback.
        target.mRecycler = null;
        target.mAccount = null;
        target.mLoan = null;
        target.mVerify = null;
        target.mRepay = null;
        target.mLoading = null;
        target.mOnline = null;
        target.mCall = null;
        target.mFeedback = null;
    }
}
