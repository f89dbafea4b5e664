/*
 * Connects FeedbackAct's widget fields to the views in its layout, and clears them again. bind
 * looks up each id in the source through the Finder, which names the field if the view is missing,
 * then casts the view to the field's type. unbind nulls the same five fields so the activity no
 * longer holds its views.
 */
package com.lordevel.app.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;

public class FeedbackAct$$ViewBinder<T extends FeedbackAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_hint, "field 'mFeedbackHint'");
    target.mFeedbackHint = finder.castView(view, R.id.feedback_hint, "field 'mFeedbackHint'");
    view = finder.findRequiredView(source, R.id.feedback_content_ed, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.feedback_content_ed, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.feedback_content_number, "field 'mEdNumber'");
    target.mEdNumber = finder.castView(view, R.id.feedback_content_number, "field 'mEdNumber'");
    view = finder.findRequiredView(source, R.id.feedback_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.feedback_submit, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.feedback_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.feedback_loading, "field 'mLoadingView'");
  }

  /**
   * Each field set in bind is reset here. A binding added to bind without a matching reset would
   * keep that view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mFeedbackHint = null;
    target.mEditText = null;
    target.mEdNumber = null;
    target.mSubmit = null;
    target.mLoadingView = null;
  }
}
