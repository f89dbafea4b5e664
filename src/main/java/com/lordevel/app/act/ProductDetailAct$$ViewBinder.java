/*
 * Copies the views of ProductDetailAct's layout into the activity's fields and clears them again.
 * ButterKnife finds this class by the target's class name plus the $$ViewBinder suffix, then calls
 * bind once the layout exists and unbind when the target is released. Each id and field name here
 * must match a @Bind annotation in ProductDetailAct. The two methods touch the same fields, so
 * adding or removing a bound view means changing both.
 */
package com.lordevel.app.act;

import butterknife.ButterKnife;

import com.lordevel.app.R;

/**
 * The type parameter lets the same binder fill a subclass of ProductDetailAct, because every field
 * is reached through the target reference.
 */
public class ProductDetailAct$$ViewBinder<T extends ProductDetailAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
      // mRoot is declared as a plain View, so no cast is needed and findRequiredView's result is
      // stored directly. findRequiredView throws IllegalStateException naming "field 'mRoot'" when
      // the id has no view in source.
      target.mRoot = finder.findRequiredView(source, R.id.pd_root, "field 'mRoot'");
      // castView converts the found view to the field's declared type (TextView here). A layout
      // change that puts a different widget class under this id makes castView throw
      // IllegalStateException with the same field description rather than a bare
      // ClassCastException.
      target.mLimit = finder.castView(finder.findRequiredView(source, R.id.product_detail_limit, "field 'mLimit'"), R.id.product_detail_limit, "field 'mLimit'");
      target.mLoanRange = finder.castView(finder.findRequiredView(source, R.id.product_detail_loanRange, "field 'mLoanRange'"), R.id.product_detail_loanRange, "field 'mLoanRange'");
      target.mAllCon = finder.castView(finder.findRequiredView(source, R.id.product_detail_all_con, "field 'mAllCon'"), R.id.product_detail_all_con, "field 'mAllCon'");
      target.mAll = finder.castView(finder.findRequiredView(source, R.id.product_detail_all, "field 'mAll'"), R.id.product_detail_all, "field 'mAll'");
      target.mConditionContainer = finder.castView(finder.findRequiredView(source, R.id.product_detail_condition_container, "field 'mConditionContainer'"), R.id.product_detail_condition_container, "field 'mConditionContainer'");
      target.mApplyCondition = finder.castView(finder.findRequiredView(source, R.id.product_detail_condition, "field 'mApplyCondition'"), R.id.product_detail_condition, "field 'mApplyCondition'");
      target.mApplyLoanBtn = finder.castView(finder.findRequiredView(source, R.id.product_detail_apply_loan, "field 'mApplyLoanBtn'"), R.id.product_detail_apply_loan, "field 'mApplyLoanBtn'");
      // ProductDetailAct checks mLoadingView for null in several callbacks, because unbind may
      // have cleared it before a late presenter callback arrives.
      target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.product_detail_loading, "field 'mLoadingView'"), R.id.product_detail_loading, "field 'mLoadingView'");
      // Cast to NestedScrollView; showProduct scrolls it to the top and switches its visibility.
      target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.product_detail_sv, "field 'mScrollView'"), R.id.product_detail_sv, "field 'mScrollView'");
      target.mAmountEd = finder.castView(finder.findRequiredView(source, R.id.product_detail_amount_ed, "field 'mAmountEd'"), R.id.product_detail_amount_ed, "field 'mAmountEd'");
      target.mTimeTv = finder.castView(finder.findRequiredView(source, R.id.product_detail_time_tv, "field 'mTimeTv'"), R.id.product_detail_time_tv, "field 'mTimeTv'");
      target.mMonthPayAmountTv = finder.castView(finder.findRequiredView(source, R.id.product_detail_month_pay_amount, "field 'mMonthPayAmountTv'"), R.id.product_detail_month_pay_amount, "field 'mMonthPayAmountTv'");
      target.mMonthPayCountInterestTv = finder.castView(finder.findRequiredView(source, R.id.product_detail_month_pay_count_interest, "field 'mMonthPayCountInterestTv'"), R.id.product_detail_month_pay_count_interest, "field 'mMonthPayCountInterestTv'");
      target.mRateTv = finder.castView(finder.findRequiredView(source, R.id.product_detail_rate_tv, "field 'mRateTv'"), R.id.product_detail_rate_tv, "field 'mRateTv'");
      target.mTimeLayout = finder.castView(finder.findRequiredView(source, R.id.product_detail_time_layout, "field 'mTimeLayout'"), R.id.product_detail_time_layout, "field 'mTimeLayout'");
      target.mTimeType = finder.castView(finder.findRequiredView(source, R.id.product_detail_type, "field 'mTimeType'"), R.id.product_detail_type, "field 'mTimeType'");
      target.mRefer = finder.castView(finder.findRequiredView(source, R.id.product_detail_refer, "field 'mRefer'"), R.id.product_detail_refer, "field 'mRefer'");
      target.mReturn = finder.castView(finder.findRequiredView(source, R.id.product_detail_return, "field 'mReturn'"), R.id.product_detail_return, "field 'mReturn'");
      target.mRecommendCon = finder.castView(finder.findRequiredView(source, R.id.pd_recommend_con, "field 'mRecommendCon'"), R.id.pd_recommend_con, "field 'mRecommendCon'");
      // Only the reference is assigned here; initData later gives it a layout manager and
      // SearchProductListAdapter.
      target.mRecycler = finder.castView(finder.findRequiredView(source, R.id.product_detail_recycler, "field 'mRecycler'"), R.id.product_detail_recycler, "field 'mRecycler'");
      target.mRemarkCon = finder.castView(finder.findRequiredView(source, R.id.product_detail_remark_con, "field 'mRemarkCon'"), R.id.product_detail_remark_con, "field 'mRemarkCon'");
      target.mAddRemark = finder.castView(finder.findRequiredView(source, R.id.product_detail_remark_add, "field 'mAddRemark'"), R.id.product_detail_remark_add, "field 'mAddRemark'");
      target.mMoreRemark = finder.castView(finder.findRequiredView(source, R.id.product_detail_remark_more, "field 'mMoreRemark'"), R.id.product_detail_remark_more, "field 'mMoreRemark'");
      // The remark list view uses the id product_detail_remark, not a name containing "recycler".
      // Keep this id in step with the @Bind in ProductDetailAct.
      target.mRemarkRecycler = finder.castView(finder.findRequiredView(source, R.id.product_detail_remark, "field 'mRemarkRecycler'"), R.id.product_detail_remark, "field 'mRemarkRecycler'");
      target.mTotalView = finder.castView(finder.findRequiredView(source, R.id.product_detail_remark_rate, "field 'mTotalView'"), R.id.product_detail_remark_rate, "field 'mTotalView'");
      target.mAgreementCon = finder.castView(finder.findRequiredView(source, R.id.product_detail_agreement_con, "field 'mAgreementCon'"), R.id.product_detail_agreement_con, "field 'mAgreementCon'");
      target.mAgreementCb = finder.castView(finder.findRequiredView(source, R.id.product_detail_agreement_cb, "field 'mAgreementCb'"), R.id.product_detail_agreement_cb, "field 'mAgreementCb'");
      target.mAgreement = finder.castView(finder.findRequiredView(source, R.id.product_detail_agreement, "field 'mAgreement'"), R.id.product_detail_agreement, "field 'mAgreement'");
      // The container and each verification row under it are bound separately. This lets
      // showConditions hide the whole block when a product has no condition, or hide single rows
      // by flag.
      target.mApplyDataCon = finder.castView(finder.findRequiredView(source, R.id.pd_apply_data_con, "field 'mApplyDataCon'"), R.id.pd_apply_data_con, "field 'mApplyDataCon'");
      target.mActive = finder.castView(finder.findRequiredView(source, R.id.pd_active, "field 'mActive'"), R.id.pd_active, "field 'mActive'");
      target.mProgressCon = finder.castView(finder.findRequiredView(source, R.id.pd_progress_con, "field 'mProgressCon'"), R.id.pd_progress_con, "field 'mProgressCon'");
      target.mProgressText = finder.castView(finder.findRequiredView(source, R.id.pd_progress_text, "field 'mProgressText'"), R.id.pd_progress_text, "field 'mProgressText'");
      target.mProgress = finder.castView(finder.findRequiredView(source, R.id.pd_progress, "field 'mProgress'"), R.id.pd_progress, "field 'mProgress'");
      target.mRealNameCon = finder.castView(finder.findRequiredView(source, R.id.pd_real_name_con, "field 'mRealNameCon'"), R.id.pd_real_name_con, "field 'mRealNameCon'");
      target.mOperatorCon = finder.castView(finder.findRequiredView(source, R.id.pd_operator_con, "field 'mOperatorCon'"), R.id.pd_operator_con, "field 'mOperatorCon'");
      target.mContactCon = finder.castView(finder.findRequiredView(source, R.id.pd_contact_con, "field 'mContactCon'"), R.id.pd_contact_con, "field 'mContactCon'");
      target.mZmfCon = finder.castView(finder.findRequiredView(source, R.id.pd_zmf_con, "field 'mZmfCon'"), R.id.pd_zmf_con, "field 'mZmfCon'");
      target.mBankCon = finder.castView(finder.findRequiredView(source, R.id.pd_bank_con, "field 'mBankCon'"), R.id.pd_bank_con, "field 'mBankCon'");
      target.mOtherCon = finder.castView(finder.findRequiredView(source, R.id.pd_other_con, "field 'mOtherCon'"), R.id.pd_other_con, "field 'mOtherCon'");
      target.mRealName = finder.castView(finder.findRequiredView(source, R.id.pd_real_name, "field 'mRealName'"), R.id.pd_real_name, "field 'mRealName'");
      target.mOperator = finder.castView(finder.findRequiredView(source, R.id.pd_operator, "field 'mOperator'"), R.id.pd_operator, "field 'mOperator'");
      target.mContact = finder.castView(finder.findRequiredView(source, R.id.pd_contact, "field 'mContact'"), R.id.pd_contact, "field 'mContact'");
      target.mZmf = finder.castView(finder.findRequiredView(source, R.id.pd_zmf, "field 'mZmf'"), R.id.pd_zmf, "field 'mZmf'");
      target.mBank = finder.castView(finder.findRequiredView(source, R.id.pd_bank, "field 'mBank'"), R.id.pd_bank, "field 'mBank'");
      target.mOther = finder.castView(finder.findRequiredView(source, R.id.pd_other, "field 'mOther'"), R.id.pd_other, "field 'mOther'");
      target.mApplyInfo = finder.castView(finder.findRequiredView(source, R.id.pd_apply_info, "field 'mApplyInfo'"), R.id.pd_apply_info, "field 'mApplyInfo'");
      target.mMixCon = finder.castView(finder.findRequiredView(source, R.id.pd_mix_con, "field 'mMixCon'"), R.id.pd_mix_con, "field 'mMixCon'");
      target.mMixScore = finder.castView(finder.findRequiredView(source, R.id.pd_mix_score, "field 'mMixScore'"), R.id.pd_mix_score, "field 'mMixScore'");
      // The arrow image that toggles the mix-score section; bindListeners subscribes to its
      // clicks, so it must exist before listeners are bound.
      target.mTopDown = finder.castView(finder.findRequiredView(source, R.id.pd_top_down, "field 'mTopDown'"), R.id.pd_top_down, "field 'mTopDown'");
      target.mApplyScore = finder.castView(finder.findRequiredView(source, R.id.pd_apply_num_score, "field 'mApplyScore'"), R.id.pd_apply_num_score, "field 'mApplyScore'");
      target.mApplyNum = finder.castView(finder.findRequiredView(source, R.id.pd_apply_num, "field 'mApplyNum'"), R.id.pd_apply_num, "field 'mApplyNum'");
      target.mAvgScore = finder.castView(finder.findRequiredView(source, R.id.pd_avg_amount_score, "field 'mAvgScore'"), R.id.pd_avg_amount_score, "field 'mAvgScore'");
      target.mAvgAmount = finder.castView(finder.findRequiredView(source, R.id.pd_avg_amount, "field 'mAvgAmount'"), R.id.pd_avg_amount, "field 'mAvgAmount'");
      target.mSpeedScore = finder.castView(finder.findRequiredView(source, R.id.pd_loan_speed_score, "field 'mSpeedScore'"), R.id.pd_loan_speed_score, "field 'mSpeedScore'");
      target.mSpeed = finder.castView(finder.findRequiredView(source, R.id.pd_loan_speed, "field 'mSpeed'"), R.id.pd_loan_speed, "field 'mSpeed'");
      target.mProbabilityScore = finder.castView(finder.findRequiredView(source, R.id.pd_probability_score, "field 'mProbabilityScore'"), R.id.pd_probability_score, "field 'mProbabilityScore'");
      // The fourth-from-last CreditScoreView/TextView pair ends here. fillScores' progress
      // listener writes into mProbability and checks it for null, since this field may be cleared
      // by unbind while the score animation is still running.
      target.mProbability = finder.castView(finder.findRequiredView(source, R.id.pd_probability, "field 'mProbability'"), R.id.pd_probability, "field 'mProbability'");
    }

    @Override
    public void unbind(T target) {
      // Cleared in the same order as bind; a field added to bind without a matching line here
      // would keep its view after unbind.
      target.mRoot = null;
      target.mLimit = null;
      target.mLoanRange = null;
      target.mAllCon = null;
      target.mAll = null;
      target.mConditionContainer = null;
      target.mApplyCondition = null;
      target.mApplyLoanBtn = null;
      target.mLoadingView = null;
      target.mScrollView = null;
      target.mAmountEd = null;
      target.mTimeTv = null;
      target.mMonthPayAmountTv = null;
      target.mMonthPayCountInterestTv = null;
      target.mRateTv = null;
      target.mTimeLayout = null;
      target.mTimeType = null;
      target.mRefer = null;
      target.mReturn = null;
      target.mRecommendCon = null;
      target.mRecycler = null;
      target.mRemarkCon = null;
      target.mAddRemark = null;
      target.mMoreRemark = null;
      target.mRemarkRecycler = null;
      target.mTotalView = null;
      target.mAgreementCon = null;
      target.mAgreementCb = null;
      target.mAgreement = null;
      target.mApplyDataCon = null;
      target.mActive = null;
      target.mProgressCon = null;
      target.mProgressText = null;
      target.mProgress = null;
      target.mRealNameCon = null;
      target.mOperatorCon = null;
      target.mContactCon = null;
      target.mZmfCon = null;
      target.mBankCon = null;
      target.mOtherCon = null;
      target.mRealName = null;
      target.mOperator = null;
      target.mContact = null;
      target.mZmf = null;
      target.mBank = null;
      target.mOther = null;
      target.mApplyInfo = null;
      target.mMixCon = null;
      target.mMixScore = null;
      target.mTopDown = null;
      target.mApplyScore = null;
      target.mApplyNum = null;
      target.mAvgScore = null;
      target.mAvgAmount = null;
      target.mSpeedScore = null;
      target.mSpeed = null;
      target.mProbabilityScore = null;
      // Last cleared field; the list here and bind's list must stay the same length and cover the
      // same fields.
      target.mProbability = null;
    }
}
