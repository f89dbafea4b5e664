/*
 * Fills the fourteen view fields of a BlackListReportAct from a view source and clears them again.
 * bind looks up each field by its layout id, checks it against the field's type and stores it on
 * the target. unbind sets every one of those fields back to null. So bind must run before the
 * activity reads any of them, and no view field may be used after unbind.
 */
package com.lordevel.app.act.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.CreditScoreView;

public class BlackListReportAct$$ViewBinder<T extends BlackListReportAct>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails with the quoted field
   * description when the id is missing from source. It then goes through castView, which fails
   * with the same description when the view is of another type. So a layout without any one of
   * these ids stops the binding instead of leaving a null field behind.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mDate = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_date, "field 'mDate'"), R.id.report_date, "field 'mDate'"));
    target.mCreditScore = ((CreditScoreView)finder.castView((View)finder.findRequiredView(source, R.id.report_credit_score, "field 'mCreditScore'"), R.id.report_credit_score, "field 'mCreditScore'"));
    target.mScore = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_score, "field 'mScore'"), R.id.report_score, "field 'mScore'"));
    target.mState = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_state, "field 'mState'"), R.id.report_state, "field 'mState'"));
    target.mStatus = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_status, "field 'mStatus'"), R.id.report_status, "field 'mStatus'"));
    target.mBlackList = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_black_list, "field 'mBlackList'"), R.id.report_black_list, "field 'mBlackList'"));
    target.mContact = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_contact, "field 'mContact'"), R.id.report_contact, "field 'mContact'"));
    target.mLoan = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_loan, "field 'mLoan'"), R.id.report_loan, "field 'mLoan'"));
    target.mCourt = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_court, "field 'mCourt'"), R.id.report_court, "field 'mCourt'"));
    target.mAppInfo = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_app, "field 'mAppInfo'"), R.id.report_app, "field 'mAppInfo'"));
    // mRg is the only RadioGroup bound here; the report screen listens to its checked changes to
    // switch which contact period it shows.
    target.mRg = ((RadioGroup)finder.castView((View)finder.findRequiredView(source, R.id.report_rg, "field 'mRg'"), R.id.report_rg, "field 'mRg'"));
    target.mHistory = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.report_history, "field 'mHistory'"), R.id.report_history, "field 'mHistory'"));
    target.mLoading = ((LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.report_loading, "field 'mLoading'"), R.id.report_loading, "field 'mLoading'"));
    target.mRecycler = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.report_history_recycler, "field 'mRecycler'"), R.id.report_history_recycler, "field 'mRecycler'"));
  }

  /**
   * Clearing the references lets the views go with the layout; the activity's score listener and
   * its loading code check mScore and mLoading for null because they can be cleared here.
   */
  public void unbind(T target)
  {
    target.mDate = null;
    target.mCreditScore = null;
    target.mScore = null;
    target.mState = null;
    target.mStatus = null;
    target.mBlackList = null;
    target.mContact = null;
    target.mLoan = null;
    target.mCourt = null;
    target.mAppInfo = null;
    target.mRg = null;
    target.mHistory = null;
    target.mLoading = null;
    target.mRecycler = null;
  }
}
