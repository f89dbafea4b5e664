/*
 * Shows one loan product and runs the application for it. initData reads "pid" and "source" from
 * the intent and asks the presenter for the product detail, recommended products, remarks and a
 * service URL, which come back through the ProductView callbacks. showProduct stores the product
 * and fillProduct fills the screen; the amount field and chosen term drive the repayment shown.
 * The apply button leads through a login check, applyLoan and submitApply. submitApply is gated by
 * canLoan, which showApplyState sets after submitCheck, and by checkApplyConditions, which opens
 * the first unfinished verification screen. Verification results come back through
 * onActivityResult and RxBus events that mark rows done; product, user, productId and canLoan are
 * the shared state.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.me.ContactAct;
import com.lordevel.app.act.me.FaceIDCardAct;
import com.lordevel.app.act.me.bank.AddBankAct;
import com.lordevel.app.act.me.order.OrderListAct;
import com.lordevel.app.act.me.vip.VipCenterAct;
import com.lordevel.app.act.operator.OperatorAct;
import com.lordevel.app.act.remark.AddRemarkAct;
import com.lordevel.app.act.remark.RemarkAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.RemarkAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Crate;
import com.lordevel.app.bus.holder.Pouch;
import com.lordevel.app.bus.holder.Ticket;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ApplyDialog;
import com.lordevel.app.dialog.CheckDetailDialog;
import com.lordevel.app.dialog.JoinRegisterDialog;
import com.lordevel.app.dialog.PromptDialog;
import com.lordevel.app.model.Apply;
import com.lordevel.app.model.ApplyCondition;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.ApplyState;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.Remark;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.ProductPresenter;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.NullSafeUtils;
import com.lordevel.app.util.ScreenUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.ProductView;
import com.lordevel.app.widget.CreditScoreView;
import com.lordevel.app.widget.ListDialog;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.RateBarView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailAct extends BaseAct<ProductPresenter>
        implements View.OnLayoutChangeListener, AdapterView.OnItemClickListener, ProductView {
    /**
     * Root view whose layout changes are watched from onResume to detect the soft keyboard
     * closing.
     */
    @Bind(R.id.pd_root)
    View mRoot;
    @Bind(R.id.product_detail_limit)
    TextView mLimit;
    @Bind(R.id.product_detail_loanRange)
    TextView mLoanRange;
    @Bind(R.id.product_detail_all_con)
    LinearLayout mAllCon;
    @Bind(R.id.product_detail_all)
    TextView mAll;
    @Bind(R.id.product_detail_condition_container)
    LinearLayout mConditionContainer;
    @Bind(R.id.product_detail_condition)
    TextView mApplyCondition;
    @Bind(R.id.product_detail_apply_loan)
    TextView mApplyLoanBtn;
    /**
     * Made visible while detail or apply requests are running; showProduct, showApplyInfo and
     * showLoading hide it.
     */
    @Bind(R.id.product_detail_loading)
    LoadingView mLoadingView;
    @Bind(R.id.product_detail_sv)
    NestedScrollView mScrollView;
    /**
     * Loan amount input; clampAmount parses it as an int and refreshMonthlyPayment as a double.
     */
    @Bind(R.id.product_detail_amount_ed)
    EditText mAmountEd;
    /**
     * Chosen loan term; its text must parse as a number because refreshMonthlyPayment uses it as
     * the term count.
     */
    @Bind(R.id.product_detail_time_tv)
    TextView mTimeTv;
    /**
     * Shows the result of refreshMonthlyPayment, formatted to two decimals.
     */
    @Bind(R.id.product_detail_month_pay_amount)
    TextView mMonthPayAmountTv;
    /**
     * fillProduct writes product.creditLendSpeed into this view.
     */
    @Bind(R.id.product_detail_month_pay_count_interest)
    TextView mMonthPayCountInterestTv;
    @Bind(R.id.product_detail_rate_tv)
    TextView mRateTv;
    @Bind(R.id.product_detail_time_layout)
    RelativeLayout mTimeLayout;
    @Bind(R.id.product_detail_type)
    TextView mTimeType;
    @Bind(R.id.product_detail_refer)
    TextView mRefer;
    @Bind(R.id.product_detail_return)
    TextView mReturn;
    @Bind(R.id.pd_recommend_con)
    LinearLayout mRecommendCon;
    @Bind(R.id.product_detail_recycler)
    RecyclerView mRecycler;
    @Bind(R.id.product_detail_remark_con)
    LinearLayout mRemarkCon;
    @Bind(R.id.product_detail_remark_add)
    TextView mAddRemark;
    @Bind(R.id.product_detail_remark_more)
    TextView mMoreRemark;
    @Bind(R.id.product_detail_remark)
    RecyclerView mRemarkRecycler;
    @Bind(R.id.product_detail_remark_rate)
    RateBarView mTotalView;
    @Bind(R.id.product_detail_agreement_con)
    LinearLayout mAgreementCon;
    @Bind(R.id.product_detail_agreement_cb)
    CheckBox mAgreementCb;
    @Bind(R.id.product_detail_agreement)
    LinearLayout mAgreement;

    /*--------------------ApplyData-----------------------------------*/
    @Bind(R.id.pd_apply_data_con)
    LinearLayout mApplyDataCon;
    @Bind(R.id.pd_active)
    TextView mActive;      //活动
    @Bind(R.id.pd_progress_con)
    LinearLayout mProgressCon;
    @Bind(R.id.pd_progress_text)
    TextView mProgressText;  //额度比例
    @Bind(R.id.pd_progress)
    ProgressBar mProgress;   //额度
    @Bind(R.id.pd_real_name_con)
    LinearLayout mRealNameCon;
    @Bind(R.id.pd_operator_con)
    LinearLayout mOperatorCon;
    @Bind(R.id.pd_contact_con)
    LinearLayout mContactCon;
    @Bind(R.id.pd_zmf_con)
    LinearLayout mZmfCon;
    @Bind(R.id.pd_bank_con)
    LinearLayout mBankCon;
    @Bind(R.id.pd_other_con)
    LinearLayout mOtherCon;
    @Bind(R.id.pd_real_name)
    TextView mRealName;
    @Bind(R.id.pd_operator)
    TextView mOperator;
    @Bind(R.id.pd_contact)
    TextView mContact;
    @Bind(R.id.pd_zmf)
    TextView mZmf;
    @Bind(R.id.pd_bank)
    TextView mBank;
    @Bind(R.id.pd_other)
    TextView mOther;
    @Bind(R.id.pd_apply_info)
    TextView mApplyInfo;
    //混合分数展开项
    @Bind(R.id.pd_mix_con)
    LinearLayout mMixCon;   //展开
    @Bind(R.id.pd_mix_score)
    TextView mMixScore;   //混合评分
    @Bind(R.id.pd_top_down)
    ImageView mTopDown;    //展开参数

    @Bind(R.id.pd_apply_num_score)
    CreditScoreView mApplyScore;   //申请人数评分
    @Bind(R.id.pd_apply_num)
    TextView mApplyNum;    //申请人数（万)
    @Bind(R.id.pd_avg_amount_score)
    CreditScoreView mAvgScore;      //平均借款评分
    @Bind(R.id.pd_avg_amount)
    TextView mAvgAmount;     //平均借款
    @Bind(R.id.pd_loan_speed_score)
    CreditScoreView mSpeedScore;    //放款速度评分
    @Bind(R.id.pd_loan_speed)
    TextView mSpeed;          //放款速度
    @Bind(R.id.pd_probability_score)
    CreditScoreView mProbabilityScore;  //获取评分
    @Bind(R.id.pd_probability)
    TextView mProbability;       //通过率

    /**
     * Created on the first click of mTimeLayout and reused after that; its item clicks come back
     * to onItemClick.
     */
    private ListDialog termPicker;
    private SearchProductListAdapter productAdapter;
    private RemarkAdapter remarkAdapter;
    /**
     * The same list instance backs productAdapter; showProductList replaces its contents in place
     * instead of assigning a new list.
     */
    private List<ProductBean> products;
    /**
     * Backs remarkAdapter the same way; showProRemark clears and refills it.
     */
    private List<Remark> remarks;
    /**
     * Id of the product currently shown. It is replaced as soon as a recommended item is opened
     * and is used by remark reloads, uploads, submitCheck and submitApply.
     */
    private String productId;
    /**
     * Either product.loanTerms or a fallback of 7, 14 and 30. onItemClick indexes it with the
     * picker position, so the picker must be filled from this same list.
     */
    private List<String> loanTermList;

    private Product product;
    /*---------------------auth param------------------------------*/
    private User user;
    private Resources resources;
    /**
     * From the intent extra "source" (default 0) and copied into each Apply sent.
     */
    private int source;
    /**
     * Set by showUrl. openZmfAuth asks for it again while it is still empty.
     */
    private String zmfUrl;
    /**
     * Created on the first submit and reused; submitApply overwrites all of its fields it uses
     * each time.
     */
    private Apply apply;
    /**
     * No code in this class assigns anything but "", so uploadImage always receives an empty
     * channel from here.
     */
    private String applyChannel = "";
    private CheckDetailDialog checkDialog;
    /**
     * tipDialog is built in initData because bindListeners sets its listener and showError shows
     * it. orderDialog is built when showEmpty first runs.
     */
    private ApplyDialog tipDialog, orderDialog;
    /**
     * Set by showApplyState and cleared when a product loads. submitApply refuses a product flagged isCheck until this is
     * true.
     */
    private boolean canLoan;
    /**
     * Product rating used before remarks arrive; showProRemark replaces it and the remark screens
     * receive it through product.score.
     */
    private float score = 5f;

    @Override
    protected void onResume() {
        // Registers the activity as layout listener on each resume, so onLayoutChange can react
        // when the keyboard goes away.
        super.onResume();
        mRoot.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop
            , int oldRight, int oldBottom) {
        // The bottom of the root growing by more than a third of the screen counts as the keyboard
        // closing. For example, with a 1920-pixel screen, keyHeight is 640; a bottom going from
        // 1100 to 1800 (a gain of 700) triggers clampAmount. Zero bottoms (first layout) are
        // skipped.
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int keyHeight = screenHeight / 3;
        if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight)
            clampAmount();
    }

    /**
     * lock current amount between the min and max set
     */
    private void clampAmount() {
        // Before a product loads there are no bounds, so the amount is left alone.
        if (product == null) return;
        String originAmount = mAmountEd.getText().toString().trim();
        // An empty field becomes the minimum. Text that is not an int, such as "1.5" or a value
        // above the int range, makes Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(originAmount)) originAmount = String.valueOf(product.minAmount);
        int amount = Integer.parseInt(originAmount);
        // Example: with minAmount 500 and maxAmount 5000, "20000" becomes 5000 and "100" becomes
        // 500.
        if (amount < product.minAmount) amount = product.minAmount;
        if (amount > product.maxAmount) amount = product.maxAmount;
        mAmountEd.setText(String.valueOf(amount));
        // Places the cursor after the last digit of the rewritten value.
        mAmountEd.setSelection(String.valueOf(amount).length());
        refreshMonthlyPayment();
    }


    @Override
    protected void initData() {
        setToolbarTitle(R.string.product_detail_title);
        resources = getResources();
        Bundle bundle = getIntent().getExtras();
        // Without extras the method stops here: no request is made and adapters, dialogs and user
        // stay unset.
        if (bundle == null) return;
        productId = bundle.getString("pid");
        source = bundle.getInt("source", 0);
        // Content and the apply button stay hidden until showProduct reveals them.
        mLoadingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mApplyLoanBtn.setVisibility(View.GONE);

        // request detail data
        presenter.loadProductDetail(productId, 0);
        presenter.uploadFile(productId);

        // Must exist before bindListeners runs, which sets its listener.
        tipDialog = new ApplyDialog(this);
        //recommend List
        products = new ArrayList<>();
        productAdapter = new SearchProductListAdapter(this, products);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Disabling nested scrolling lets the outer NestedScrollView scroll this list together
        // with the page.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setAdapter(productAdapter);
        //request product list
        presenter.loadProductList();

        // bind remark
        presenter.loadProRemark(productId);
        mRemarkRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Same reason as for the recommended list: the page scrolls as one unit.
        mRemarkRecycler.setNestedScrollingEnabled(false);
        remarks = new ArrayList<>();
        remarkAdapter = new RemarkAdapter(this, remarks, R.layout.remark_item);
        mRemarkRecycler.setAdapter(remarkAdapter);
        //user info
        user = UserManager.getInstance().getUser();
        markVerifiedItems();
        //get zmf url firstly
        presenter.loadServiceText();
    }

    private void markVerifiedItems() {
        // Only a flag of exactly 1 marks a row done. The bank and "other" rows depend on the
        // product, so fillProduct marks those instead.
        if (user.verified == 1)
            markDone(mRealName);
        if (user.isTelecom == 1)
            markDone(mOperator);
        if (user.contact == 1)
            markDone(mContact);
        if (user.isZmf == 1)
            markDone(mZmf);

    }

    private void markDone(TextView tv) {
        // Only text, color and background change; the view stays clickable. openFaceId,
        // openOperator, openZmfAuth and openBankCard return early on their own for finished steps,
        // while openContact and openOtherInfo open again.
        tv.setText(R.string.rule_finish);
        tv.setTextColor(getResources().getColor(R.color.text_gray));
        tv.setBackgroundResource(R.drawable.shape_f2f2f2_5);
    }

    /**
     * join the string in list
     */
    private String joinLines(List<String> list) {
        // Concatenates with no separator. For example, ["a", "b"] gives "ab" and an empty list
        // gives "". A null list throws.
        int size = list.size();
        StringBuffer condition = new StringBuffer();
        for (int i = 0; i < size; i++) {
            condition.append(list.get(i));
        }
        return condition.toString();
    }

    private void fillProduct() {
        // showProduct stores the product before calling this; all steps below read it.
        if (product == null) return;
        setToolbarTitle(product.title);
        if (product.isBindBank) markDone(mBank);
        if (product.isBasicData) markDone(mOther);

        // Conditions are shown before submitCheck, which may open a dialog or send a check request
        // for products flagged isCheck.
        showConditions();
        //检查产品
        submitCheck();
        //期限
        mLimit.setText(NullSafeUtils.nullToEmpty(product.borrowHowLong));
        //放款速度
        mMonthPayCountInterestTv.setText(product.creditLendSpeed);
        //评论
        mRemarkCon.setVisibility(product.showRemark == Constants.resultCode ? View.VISIBLE : View.GONE);
        //授权
        if (product.showRegisterAgree == Constants.firstPage) {
            mAgreementCon.setVisibility(View.VISIBLE);
            mAgreementCb.setChecked(product.isCheckRegisterAgree == Constants.initialPage);
        } else {
            mAgreementCon.setVisibility(View.GONE);
        }

        //额度比例
        String applyScale = ConcatUtils.concat(product.applySurplus, "%");
        mProgressText.setText(applyScale);
        mProgress.setProgress(product.applySurplus);

        //详情描述和条件
        fillDetailText();
        //申请条件
        fillRequirements();
        //评分
        fillScores();

        //額度
        mLoanRange.setText(NullSafeUtils.nullToEmpty(product.borrowHowMuch));

        if (!TextUtils.isEmpty(product.activity)) {
            mActive.setVisibility(View.VISIBLE);
            mActive.setText(product.activity);
        } else {
            mActive.setVisibility(View.GONE);
        }

        // 0 selects day wording and 1 month wording. Any other value leaves the previous texts in
        // place.
        if (product.interestUnit == 0) {
            mTimeType.setText(R.string.day_);
            mRefer.setText(R.string.refer_day);
            mReturn.setText(R.string.product_detail_return_day);
        } else if (product.interestUnit == 1) {
            mTimeType.setText(R.string.month);
            mRefer.setText(R.string.refer_month);
            mReturn.setText(R.string.product_detail_return_month);
        }

        //默认值
        mAmountEd.setText(String.valueOf(product.defaultAmount));
        mAmountEd.setSelection(String.valueOf(product.defaultAmount).length());
        mTimeTv.setText(product.defaultTerms);

        // When the product lists no terms, the picker falls back to 7, 14 and 30.
        loanTermList = product.loanTerms;
        if (null == loanTermList || 0 == loanTermList.size()) {
            loanTermList = new ArrayList<>();
            loanTermList.add("7");
            loanTermList.add("14");
            loanTermList.add("30");
        }
        refreshMonthlyPayment();
    }

    private void fillScores() {
        //评分
        String mixScore = ConcatUtils.concat(resources.getString(R.string.pd_mix_score),
                product.mixScore, resources.getString(R.string.branch));
        mMixScore.setText(mixScore);
        //申请人数
        mApplyScore.animateToScore(270);
        String applyNum = ConcatUtils.concat(AppUtils.formatCount(product.applyCount),
                resources.getString(R.string.ten_thousand));
        mApplyNum.setText(applyNum);
        //平均贷款额度
        mAvgScore.animateToScore(270);
        String avgAmount = ConcatUtils.concat(product.avgAmount, resources.getString(R.string.rbm));
        mAvgAmount.setText(String.valueOf(avgAmount));
        //放款速度
        mSpeedScore.animateToScore(270);
        mSpeed.setText(product.creditLendSpeed);
        // A probability of 0 skips the gauge and leaves mProbability's text as it was, for example
        // from a previously shown product.
        if (product.probability == 0) return;
        mProbabilityScore.animateToScore(product.probability);
        // Called as the gauge animates. A score of 85 shows "85%". The null check covers a
        // callback arriving after unbind has cleared the view.
        mProbabilityScore.setOnScoreProgressListener(new CreditScoreView.ScoreProgressListener() {
            @Override
            public void onScoreChanged(int score) {
                if (mProbability == null) return;
                // 通过率
                String probability = ConcatUtils.concat(score, "%");
                mProbability.setText(probability);
            }
        });
    }

    private void fillRequirements() {
        //申请条件
        if (product.requires.size() > 0) {
            mApplyInfo.setVisibility(View.VISIBLE);
            String requires = joinLines(product.requires);
            if (requires.contains("\n")) {
                requires = requires.replace("\n", "");
            }
            mApplyInfo.setText(requires);
        } else {
            mApplyInfo.setVisibility(View.GONE);
        }
    }

    private void fillDetailText() {
        // The intro lines fill the condition block, which is hidden when they join to "".
        String condition = joinLines(product.intro);

        if (!TextUtils.isEmpty(condition)) {
            mConditionContainer.setVisibility(View.VISIBLE);
            mApplyCondition.setText(condition);
        } else {
            mConditionContainer.setVisibility(View.GONE);
        }

        // Each present field adds a label, its value and "\n". The last newline is cut off below,
        // so two present fields give "X…\nY…".
        StringBuffer detail = new StringBuffer();
        if (!TextUtils.isEmpty(product.overdue)) {
            detail.append(resources.getString(R.string.pd_overdue)).append(product.overdue).append("\n");
        }
        if (!TextUtils.isEmpty(product.repay)) {
            detail.append(resources.getString(R.string.pd_repay)).append(product.repay).append("\n");
        }
        if (!TextUtils.isEmpty(product.repayWay)) {
            detail.append(resources.getString(R.string.pd_repay_way)).append(product.repayWay).append("\n");
        }
        String detailString = detail.toString();
        if (!TextUtils.isEmpty(detailString)) {
            mAll.setVisibility(View.VISIBLE);
            detailString = detailString.substring(0, detailString.length() - 1);
            mAll.setText(detailString);
        } else {
            mAll.setVisibility(View.GONE);
        }
        // The outer section is hidden only when both the intro and the detail text are empty.
        if (TextUtils.isEmpty(detailString) && TextUtils.isEmpty(condition)) {
            mAllCon.setVisibility(View.GONE);
        } else
            mAllCon.setVisibility(View.VISIBLE);
    }

    /**
     * check product
     */
    private void submitCheck() {
        // Only products flagged isCheck are checked; for others canLoan stays false but is never
        // consulted.
        if (!product.isCheck) return;
        final Map<String, Object> params = new HashMap<>();
        params.put("proId", productId);

        // This test uses isRealNameVerified, not the verified flag that markVerifiedItems reads. A
        // verified user is submitted at once with stored identity data.
        if (user.isRealNameVerified == 1) {
            params.put("name", user.name);
            params.put("idcard", user.idCard);
            params.put("mobile", user.mobile);
            params.put("loanId", productId);
            presenter.applyProduct(params);
            return;
        }

        if (checkDialog == null) {
            checkDialog = new CheckDetailDialog(this);
        }
        // set on every call so the submitted params belong to the current product
        checkDialog.setListener(new CheckDetailDialog.OnCheckSubmitListener() {
            @Override
            public void onSubmit(String name, String idCard) {
                params.put("name", name);
                params.put("idcard", idCard);
                params.put("mobile", user.mobile);
                params.put("loanId", productId);
                presenter.applyProduct(params);
            }
        });

        checkDialog.show();
    }

    /**
     * Shows a row for each step whose flag is exactly 1 and hides the others. condition.other must be non-null whenever
     * condition is present.
     */
    private void showConditions() {
        ApplyCondition condition = product.condition;
        // Without a condition object the whole block is hidden and no row visibility changes.
        mApplyDataCon.setVisibility(condition == null ? View.GONE : View.VISIBLE);
        if (condition == null) return;
        mRealNameCon.setVisibility(condition.isRealName == 1 ? View.VISIBLE : View.GONE);
        mBankCon.setVisibility(condition.isBindCard == 1 ? View.VISIBLE : View.GONE);
        mContactCon.setVisibility(condition.isContact == 1 ? View.VISIBLE : View.GONE);
        mOperatorCon.setVisibility(condition.isOperator == 1 ? View.VISIBLE : View.GONE);
        mZmfCon.setVisibility(condition.isZmf == 1 ? View.VISIBLE : View.GONE);
        mOtherCon.setVisibility(condition.other.status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTip(String tip) {
        // Returns early once the view is unbound, so a late presenter message neither hides
        // anything nor shows a toast.
        if (mLoadingView == null) return;
        mLoadingView.hide();
        ToastUtil.show(this, tip);
    }

    /**
     * Refresh amount calculation
     * (amount, terms, rate)  -->>  (interest, rate)
     */
    private void refreshMonthlyPayment() {
        if (product == null) return;
        // The rate text is updated even when the amount is empty and the method returns at the
        // next check.
        mRateTv.setText(product.creditInterestRate);
        String amountString = mAmountEd.getText().toString().trim();
        if (TextUtils.isEmpty(amountString)) {
            ToastUtil.show(this, R.string.product_detail_amount);
            return;
        }
        String currentRate = product.creditInterestRate;
        // The last character of the rate (such as "%") is dropped. "0.05%" becomes 0.05 and then i
        // = 0.0005.
        String rateTemp = currentRate.substring(0, currentRate.length() - 1);
        double principal = Double.valueOf(amountString);
        double i = Double.valueOf(Double.valueOf(rateTemp) / 100.0d);
        double loanTerm = Double.valueOf(mTimeTv.getText().toString().trim());

        // total = principal + rate * principal * terms; per-term when termsUnit is not 0
        if (product.termsUnit == 0) {
            double monthlyRepay = principal + i * principal * loanTerm;
            mMonthPayAmountTv.setText(formatMoney(monthlyRepay));
        } else {
            double monthlyRepay = (principal + i * principal * loanTerm) / loanTerm;
            mMonthPayAmountTv.setText(formatMoney(monthlyRepay));
        }
    }

    /**
     * 保留二位小数
     * 四舍五入
     */
    private String formatMoney(double money) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value.
        // 1045.0 gives "1045.00", while 1.005 (stored just below 1.005) gives "1.00".
        BigDecimal bigDecimal = new BigDecimal(money);
        BigDecimal finalDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        String temp = finalDecimal.toString();
        return temp;
    }

    @Override
    protected void bindListeners() {
        // A user who is not logged in goes to LoginAct with isApply set and request code 10.
        // onActivityResult calls applyLoan when the result code is 10.
        ViewClickUtils.throttleClicks(mApplyLoanBtn, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(ProductDetailAct.this, LoginAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isApply", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                    playStartSlideAnim();
                } else {
                    applyLoan();
                }
            }
        });
        ViewClickUtils.throttleClicks(mTimeLayout, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // Items are reset on every open so the picker shows the terms of the product
                // loaded now.
                if (null == termPicker)
                    termPicker = new ListDialog(ProductDetailAct.this);
                termPicker.setItems(loanTermList, ProductDetailAct.this)
                        .show();
            }
        });
        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Offline items (online not 1) do nothing. A VIP-only product opens only for VIP
                // users, judged by UserManager's current user rather than the cached field; others
                // get showVipDialog.
                ProductBean bean = (ProductBean) data;
                if (bean.online != 1) return;

                if (UserManager.getInstance().getUser().isVip ||
                        bean.isVipPro != Constants.enabled) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    // productId changes before the new detail arrives, so remark reloads and
                    // submits in between already use the new id. showProduct resets canLoan when
                    // the detail lands.
                    productId = bean.id;
                    presenter.loadProductDetail(bean.id, 1);
                    // request product list
                    presenter.loadProductList();
                    // bind remark
                    presenter.loadProRemark(bean.id);
                    //upload file
                    presenter.uploadFile(bean.id);
                } else
                    showVipDialog();
            }
        });
        ViewClickUtils.throttleClicks(mAddRemark, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openAddRemark();
            }
        });
        ViewClickUtils.throttleClicks(mMoreRemark, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openRemarkList();
            }
        });
        ViewClickUtils.throttleClicks(mRealName, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openFaceId();
            }
        });
        ViewClickUtils.throttleClicks(mOperator, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openOperator();
            }
        });
        ViewClickUtils.throttleClicks(mContact, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openContact();
            }
        });
        ViewClickUtils.throttleClicks(mZmf, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openZmfAuth();
            }
        });
        ViewClickUtils.throttleClicks(mBank, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openBankCard();
            }
        });
        ViewClickUtils.throttleClicks(mOther, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                openOtherInfo();
            }
        });
        // This toggle is not throttled, unlike the other clicks, and ends with the activity
        // lifecycle. It switches the mix-score section and flips the arrow icon.
        RxView.clicks(mTopDown).compose(this.<Void>bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        if (mMixCon.getVisibility() == View.VISIBLE) {
                            mMixCon.setVisibility(View.GONE);
                            mTopDown.setImageResource(R.mipmap.detail_down);
                        } else {
                            mMixCon.setVisibility(View.VISIBLE);
                            mTopDown.setImageResource(R.mipmap.detail_up);
                        }
                    }
                });
        ViewClickUtils.throttleClicks(mRefer, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                showReferDialog();
            }
        });

        ViewClickUtils.throttleClicks(mAgreement, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                Intent intent = new Intent(ProductDetailAct.this,
                        WebViewAct.class);
                // Reads product directly, so it relies on the product having loaded.
                intent.putExtra("url", product.registerAgreeUrl);
                startActivity(intent);
                playStartSlideAnim();
            }
        });

        tipDialog.setListener(new ApplyDialog.OnLoanClickListener() {
            @Override
            public void onLoanClick() {
                // Non-VIP users are sent to the VIP center. VIP users return to MainAct at
                // position 1, and CLEAR_TOP removes the activities above it.
                if (!user.isVip) {
                    openActivity(VipCenterAct.class);
                    playStartSlideAnim();
                    return;
                }
                Intent intent = new Intent(ProductDetailAct.this, MainAct.class);
                intent.putExtra("position", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                playStartAlphaAnim();
            }
        });

        // Each subscription ends at DESTROY. A Crate event reloads remarks for whatever productId
        // is current.
        RxBus.getInstance().toObservable(Crate.class)
                .compose(this.<Crate>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Crate>() {
                    @Override
                    protected void handle(Crate crate) {
                        presenter.loadProRemark(productId);
                    }
                });
        RxBus.getInstance().toObservable(Pouch.class)
                .compose(this.<Pouch>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Pouch>() {
                    @Override
                    protected void handle(Pouch pouch) {
                        // A Pouch event marks the operator step done, updates the cached user and
                        // persists it.
                        user.isTelecom = 1;
                        UserManager.getInstance().persist();
                        markDone(mOperator);
                    }
                });
        RxBus.getInstance().toObservable(Ticket.class)
                .compose(this.<Ticket>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Ticket>() {
                    @Override
                    protected void handle(Ticket ticket) {
                        // A Ticket event marks the zmf row only if the cached user already has
                        // isZmf 1; this handler does not change the flag itself.
                        if (user.isZmf == 1)
                            markDone(mZmf);
                    }
                });
    }

    private PromptDialog promptDialog;
    private void showReferDialog(){
        // Built once; its content is set again on every show.
        if (promptDialog == null)
            promptDialog = new PromptDialog(this);
        promptDialog.setContent(R.string.pd_prompt_content);
        promptDialog.show();
    }

    private void openOtherInfo() {
        if (!checkLogin()) return;
        Bundle bundle = new Bundle();
        bundle.putString("id", productId);
        // Needs product and product.condition to be non-null. Request code 0 with result 60 marks
        // the row done in onActivityResult.
        bundle.putSerializable("other", product.condition.other);
        Intent intent = new Intent(ProductDetailAct.this, PersonalAct.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        playStartSlideAnim();
    }

    private void openBankCard() {
        if (!checkLogin()) return;
        // Already bound for this product: nothing opens. productId must be numeric, or parseInt
        // throws.
        if (product.isBindBank) return;
        Intent intent = new Intent(ProductDetailAct.this, AddBankAct.class);
        intent.putExtra("isBindSelfCard", product.isBindSelfCard);
        intent.putExtra("proId", Integer.parseInt(productId));
        startActivityForResult(intent, 0);
        playStartSlideAnim();
    }

    private void openZmfAuth() {
        if (!checkLogin()) return;
        if (user.isZmf == 1) return;

        // With no URL yet, it is requested and the tap is dropped; the user taps again after
        // showUrl has stored it.
        if (TextUtils.isEmpty(zmfUrl)) {
            presenter.loadServiceText();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", zmfUrl);
        bundle.putString("name", getResources().getString(R.string.personal_zmf));
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    private void openContact() {
        if (!checkLogin()) return;
        // Opens even when contacts are done. Result 30 marks the row.
        startActivityForResult(new Intent(ProductDetailAct.this, ContactAct.class), 0);
        playStartSlideAnim();
    }

    /**
     * to operator auth activity
     */
    private void openOperator() {
        if (!checkLogin()) return;

        // Real-name verification comes first; an unverified user is redirected to openFaceId.
        if (user.verified != 1) {
            openFaceId();
            return;
        }

        // An already verified operator does nothing.
        if (user.isTelecom != 1) {
            openActivity(OperatorAct.class);
            playStartSlideAnim();
        }
    }

    /**
     * to realname auth activity
     */
    private void openFaceId() {
        if (!checkLogin()) return;

        // Result 2 from this screen, under request code 0, marks the row in onActivityResult.
        if (user.verified == 1)
            return;

        startActivityForResult(new Intent(ProductDetailAct.this, FaceIDCardAct.class), 0);
        playStartSlideAnim();
    }

    private void openAddRemark() {
        if (product == null) return;

        // Adding a remark needs login; viewing the list in openRemarkList does not.
        if (!UserManager.getInstance().isLoggedIn()) {
            openActivity(LoginAct.class);
            playStartSlideAnim();
            return;
        }

        // The screen receives the product with the current rating copied into it.
        product.score = score;
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        openActivity(AddRemarkAct.class, bundle);
        playStartSlideAnim();
    }

    private void openRemarkList() {
        if (product == null) return;

        product.score = score;
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        openActivity(RemarkAct.class, bundle);
        playStartSlideAnim();
    }

    /**
     * apply loan
     */
    private void applyLoan() {
        //产品详情验证
        if (product == null) {
            // Without product data the screen closes instead of applying.
            finish();
            return;
        }
        // Clamping first guarantees the submitted amount lies within the product's limits.
        clampAmount();
        // agreement
        if (product.showRegisterAgree == Constants.firstPage && !mAgreementCb.isChecked()) {
            ToastUtil.show(this, R.string.pd_check_agree);
            return;
        }
        // Read once and captured, so the dialog's later confirm submits the values at tap time.
        final String amount = mAmountEd.getText().toString().trim();
        final String terms = mTimeTv.getText().toString().trim();
        // When joinRegister is 1, the submit waits for the user to confirm in JoinRegisterDialog.
        // The listener is replaced on each call.
        if (product.joinRegister == 1) {
            if (confirmDialog == null)
                confirmDialog = new JoinRegisterDialog(this);
            confirmDialog.setListener(new JoinRegisterDialog.ApplyListener() {
                @Override
                public void onApply() {
                    submitApply(amount, terms);
                }
            });
            confirmDialog.show();
        } else {
            submitApply(amount, terms);
        }
    }

    private JoinRegisterDialog confirmDialog;

    private void submitApply(String amount, String terms) {
        // For isCheck products, canLoan must already be true from showApplyState; otherwise the
        // check result message is shown.
        if (product.isCheck && !canLoan) {
            showError(getResources().getString(R.string.pd_check_result));
            return;
        }
        // Stops when a required verification is missing, after opening its screen.
        if (!checkApplyConditions()) return;

        mLoadingView.setVisibility(View.VISIBLE);
        if (apply == null)
            apply = new Apply();
        apply.proId = productId;
        apply.loanAmount = amount;
        apply.loanTerms = terms;
        apply.source = source;
        apply.applyType = Constants.detailApplyType;
        // Both requests start together and use the same productId.
        presenter.submitApply(apply);
        presenter.uploadImage(productId, applyChannel);
    }

    /**
     * check the apply conditions
     */
    private boolean checkApplyConditions() {
        // Steps are checked in a fixed order: real name, contact, zmf, bank, other, operator. Only
        // the first missing one opens, so several missing steps need several apply taps.
        if (product == null) return false;
        ApplyCondition condition = product.condition;
        if (condition == null) return true;
        if (user.verified != 1 && condition.isRealName == 1) {
            openFaceId();
            return false;
        }
        if (user.contact != 1 && condition.isContact == 1) {
            openContact();
            return false;
        }
        if (user.isZmf != 1 && condition.isZmf == 1) {
            openZmfAuth();
            return false;
        }
        if (!product.isBindBank && condition.isBindCard == 1) {
            openBankCard();
            return false;
        }
        // condition.other must be non-null when a condition exists.
        if (!product.isBasicData && condition.other.status == 1) {
            openOtherInfo();
            return false;
        }
        if (user.isTelecom != 1 && condition.isOperator == 1) {
            openOperator();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request returning result code 10, such as LoginAct started with request 10, retries
        // the apply.
        if (resultCode == 10) {
            applyLoan();
        }
        // Only request code 0 results, from the verification screens, are handled below.
        if (requestCode != 0) return;

        switch (resultCode) {
            case 2: {
                markDone(mRealName);
                break;
            }
            case 3: {
                // The product flags are set so that checkApplyConditions passes these steps on the
                // next apply.
                product.isBindBank = true;
                markDone(mBank);
                break;
            }
            case 60: {
                product.isBasicData = true;
                markDone(mOther);
                break;
            }
            case 30: {
                markDone(mContact);
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_layout;
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    public void showProduct(Product product) {
        this.product = product;
        // A new product always starts unapproved, even when a previous product was approved.
        canLoan = false;
        fillProduct();
        mLoadingView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mApplyLoanBtn.setVisibility(View.VISIBLE);
        // Scrolling to the top makes a product opened from the recommended list start at its
        // header.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void showApplyInfo(ApplyInfo info) {
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
        // A nonzero code reloads the user, which may have changed server-side, and shows the
        // description in the tip dialog.
        if (info.code != 0) {
            user = UserManager.getInstance().getUser();
            showError(info.desc);
            return;
        }

        //到接口申请成功页面
        if (product.isApi) {
            openActivity(ApiApplySuccessAct.class);
            playStartSlideAnim();
            return;
        }

        String url = info.url;
        // Without a URL from the server, the product's own applyUrl opens.
        if (url == null) url = product.applyUrl;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", product.title);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    public void showLoading() {
        // Sets mLoadingView to GONE if it is still bound.
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProductList(List<ProductBean> productData) {
        if (productData.size() > 0) {
            mRecommendCon.setVisibility(View.VISIBLE);
        } else {
            mRecommendCon.setVisibility(View.GONE);
        }
        // Clearing and refilling keeps the list instance that productAdapter holds.
        products.clear();
        products.addAll(productData);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProRemark(ProRemark proRemark) {
        // The server's rating drives both the star bar and the score passed to remark screens.
        score = proRemark.sorce;
        mTotalView.setSelectStar(proRemark.sorce);
        remarks.clear();
        remarks.addAll(proRemark.list);
        remarkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes loanTermList, the same list the picker was filled from. termPicker
        // exists because only its click leads here.
        mTimeTv.setText(loanTermList.get(position));
        termPicker.dismiss();
        refreshMonthlyPayment();
    }

    @Override
    public void showUrl(String url) {
        zmfUrl = url;
    }

    @Override
    public void hideLoading() {
        if (checkDialog != null) {
            // Forwards to the check dialog only if submitCheck has created it.
            checkDialog.hideLoading();
        }
    }

    @Override
    public void showApplyState(ApplyState applyState) {
        // Stored before anything else so submitApply sees the result. A refusal shows the check
        // message through showError.
        canLoan = applyState.isCanLoan;
        if (checkDialog != null)
            checkDialog.dismiss();

        if (applyState.isCanLoan) {
            return;
        }
        String info = getResources().getString(R.string.pd_check_result);
        showError(info);
    }

    @Override
    public void showEmpty() {
        if (orderDialog == null) {
            orderDialog = new ApplyDialog(ProductDetailAct.this);
        }
        // The listener is set on every call and sends the user to the order list.
        orderDialog.setListener(new ApplyDialog.OnLoanClickListener() {
            @Override
            public void onLoanClick() {
                openActivity(OrderListAct.class);
                playStartSlideAnim();
            }
        });
        orderDialog.setDescRes(R.string.pd_order_dialog_content);
        orderDialog.setLoanRes(R.string.pd_order_dialog_see);
        orderDialog.show();
    }

    private void showError(String error) {
        // Non-VIP users get a VIP hint added to the message and a different button label. The
        // listener set in bindListeners then sends them to the VIP center.
        if (!user.isVip) {
            //非会员提示到vip中心开通
            error = ConcatUtils.concat(error,
                    getResources().getString(R.string.pd_open_vip_info));
            tipDialog.setLoanRes(R.string.pd_open_vip);
        }

        tipDialog.setDesc(error);
        tipDialog.show();
    }
}
