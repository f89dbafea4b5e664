/*
 * Copies three views out of the activity's inflated loan-record layout into its annotated fields,
 * and clears them again on unbind so the activity no longer holds those views.
 */
package com.lordevel.app.act;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class LoanRecordAct$$ViewBinder<T extends LoanRecordAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the id is not in source, the finder throws and uses the quoted
   * field description in its message. castView then converts the view to the field's declared
   * type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loan_record_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.loan_record_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loan_record_hint_layout, "field 'mHintLayout'");
    target.mHintLayout = finder.castView(view, R.id.loan_record_hint_layout, "field 'mHintLayout'");
    view = finder.findRequiredView(source, R.id.loan_record_go_apply, "field 'mGoApply'");
    target.mGoApply = finder.castView(view, R.id.loan_record_go_apply, "field 'mGoApply'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mHintLayout = null;
    target.mGoApply = null;
  }
}
