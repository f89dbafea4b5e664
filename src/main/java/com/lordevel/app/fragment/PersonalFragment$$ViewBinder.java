/*
 * Connects the nine view fields of PersonalFragment to the views in its inflated layout, and
 * disconnects them again. bind looks each view up by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. unbind sets the same fields back to null.
 * The fields are package-private on the fragment, which is why this class sits in the same package
 * and can assign them directly.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lordevel.app.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds a required view by id and then casts it. The quoted field name only
    // labels the failure when the id is missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.recommend_education, "field 'mEducationEd'");
    target.mEducationEd = finder.castView(view, R.id.recommend_education, "field 'mEducationEd'");
    view = finder.findRequiredView(source, R.id.recommend_role, "field 'mRoleView'");
    target.mRoleView = finder.castView(view, R.id.recommend_role, "field 'mRoleView'");
    view = finder.findRequiredView(source, R.id.recommend_isCreditCard, "field 'mIsCreditCardView'");
    target.mIsCreditCardView = finder.castView(view, R.id.recommend_isCreditCard, "field 'mIsCreditCardView'");
    view = finder.findRequiredView(source, R.id.recommend_isGjj, "field 'mIsGjjView'");
    target.mIsGjjView = finder.castView(view, R.id.recommend_isGjj, "field 'mIsGjjView'");
    view = finder.findRequiredView(source, R.id.recommend_isSb, "field 'mIsSbView'");
    target.mIsSbView = finder.castView(view, R.id.recommend_isSb, "field 'mIsSbView'");
    view = finder.findRequiredView(source, R.id.recommend_cardRecord, "field 'mCardRecord'");
    target.mCardRecord = finder.castView(view, R.id.recommend_cardRecord, "field 'mCardRecord'");
    view = finder.findRequiredView(source, R.id.recommend_car, "field 'mCar'");
    target.mCar = finder.castView(view, R.id.recommend_car, "field 'mCar'");
    view = finder.findRequiredView(source, R.id.recommend_loan, "field 'mLoan'");
    target.mLoan = finder.castView(view, R.id.recommend_loan, "field 'mLoan'");
    view = finder.findRequiredView(source, R.id.recommend_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.recommend_submit, "field 'mSubmit'");
  }

  /**
   * After this runs, any code still holding the fragment must check these fields for null before
   * using them.
   */
  @Override public void unbind(T target) {
    target.mEducationEd = null;
    target.mRoleView = null;
    target.mIsCreditCardView = null;
    target.mIsGjjView = null;
    target.mIsSbView = null;
    target.mCardRecord = null;
    target.mCar = null;
    target.mLoan = null;
    target.mSubmit = null;
  }
}
