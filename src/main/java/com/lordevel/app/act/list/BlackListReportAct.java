/*
 * Shows a blacklist credit report, either a stored record or a newly requested one, and fills the
 * bound views one section at a time. initData reads the launch extras and asks ReportPresenter for
 * the report. The presenter answers through showReport, which stores the report, animates the
 * score gauge and calls one show method per section. The contact section is the exception:
 * bindListeners subscribes to the radio group, and onContactRadioChecked reads report.contact for
 * the chosen period, so it relies on showReport having stored report first. For a fresh request,
 * showReport also lowers the current VIP user's remaining blacklist count.
 */
package com.lordevel.app.act.list;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.BlackListReportAdapter;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Report;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.ReportPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.view.ReportView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.CreditScoreView;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单报告展示页面
 */

public class BlackListReportAct extends BaseAct<ReportPresenter> implements ReportView {

    /**
     * True when the screen opens a stored report. It selects the presenter call in initData, and
     * in showReport it skips the VIP count update.
     */
    private boolean isRecord;
    /**
     * Cached in initData and used by every show method to fetch label strings, so those methods
     * must not run before initData.
     */
    private Resources resources;

    @Bind(R.id.report_date)
    TextView mDate;
    @Bind(R.id.report_credit_score)
    CreditScoreView mCreditScore;
    @Bind(R.id.report_score)
    TextView mScore;
    @Bind(R.id.report_state)
    TextView mState;

    @Bind(R.id.report_status)
    TextView mStatus;

    @Bind(R.id.report_black_list)
    TextView mBlackList;

    @Bind(R.id.report_contact)
    TextView mContact;

    @Bind(R.id.report_loan)
    TextView mLoan;

    @Bind(R.id.report_court)
    TextView mCourt;

    @Bind(R.id.report_app)
    TextView mAppInfo;

    @Bind(R.id.report_rg)
    RadioGroup mRg;

    @Bind(R.id.report_history)
    TextView mHistory;

    @Bind(R.id.report_loading)
    LoadingView mLoading;

    @Bind(R.id.report_history_recycler)
    RecyclerView mRecycler;

    /**
     * Assigned only in showReport; it stays null until the presenter delivers, and
     * onContactRadioChecked dereferences it.
     */
    private Report report;
    /**
     * Replaced with a new adapter each time showHistory runs.
     */
    BlackListReportAdapter adapter;

    @Override
    protected void initData() {
        setToolbarTitle(R.string.report_title);
        resources = getResources();
        // The gauge is configured before either presenter request is made, so its score listener
        // is already attached when showReport starts the animation.
        initCreditScore();

        // 获取报告
        Bundle bundle = getIntent().getExtras();
        // A missing flag defaults to false, which means a fresh report request. getExtras is used
        // without a check, so the activity expects to be started with extras.
        isRecord = bundle.getBoolean("isRecord", false);
        if (isRecord) {
            // 查看报告记录
            String idCard = bundle.getString("idCard");
            int authId = bundle.getInt("id");
            // A stored report is looked up by the ID card and the integer record id taken from the
            // extras.
            presenter.loadReportByKey(idCard, authId);
        } else {
            // 申请报告
            Map<String, Object> params = new HashMap<>();
            params.put("name", bundle.getString("username"));
            params.put("idcard", bundle.getString("idCard"));
            params.put("mobile", bundle.getString("mobile"));
            String noOrder = bundle.getString("orderNo");
            // The order number is added only when it is neither null nor empty, so a missing extra
            // leaves the noOrder key out of params altogether.
            if (!TextUtils.isEmpty(noOrder)) {
                params.put("noOrder", noOrder);
            }
            presenter.loadReport(params);
        }
    }

    private void initCreditScore() {
        // The ceiling score is 100, with the gauge's start angle 160 and maximum angle 220. Both
        // colours are passed as resource ids, not colour values.
        mCreditScore.setMaxScore(100);
        mCreditScore.setStartAngle(160);
        mCreditScore.setMaxAngle(220);
        mCreditScore.setSelectColor(R.color.white);
        mCreditScore.setNormalColor(R.color.transparent_50);
        mCreditScore.setOnScoreProgressListener(new CreditScoreView.ScoreProgressListener() {
            @Override
            public void onScoreChanged(int score) {
                // Mirrors each score the gauge reports into mScore as text, e.g. 72 becomes "72".
                // The null check covers a callback arriving after unbind has cleared mScore.
                if (mScore != null) {
                    mScore.setText(String.valueOf(score));
                }
            }
        });
    }

    @Override
    public void showReport(Report report) {
        // 隐藏加载
        if (mLoading != null) {
            // Only mLoading is null-checked; the section views below are used directly, so this
            // assumes the layout is still bound.
            mLoading.setVisibility(View.GONE);
        }
        // 赋值
        this.report = report;

        // 显示数据
        String date = ConcatUtils.concat(resources.getString(R.string.report_date),
                report.createdDate);
        mDate.setText(date);
        // The level text and the gauge value both come from report.contact, so contact must be
        // present before the radio group is ever touched.
        mState.setText(report.contact.scoreLevel);

        // 显示分值
        mCreditScore.animateToScore(report.contact.score);

        // 默认选中第一项
        ((RadioButton) mRg.getChildAt(0)).setChecked(true);

        // 显示用户状况
        showStatusInfo(report.status);
        // 显示黑名单信息
        showBlackListInfo(report.black);

        // 显示贷款信息
        showLoanInfo(report.loan);

        // 显示法院信息
        showCourtInfo(report.court);

        // 显示App信息
        showAppInfo(report.appInfo);

        // 显示历史报告
        showHistory(report.history);

        // Stored reports do not use up the allowance; only a fresh request reaches the VIP update
        // below.
        if (isRecord) {
            return;
        }
        // 报告生成成功后,更新当前用户信息
        User user = UserManager.getInstance().getUser();
        // 不是vip用户,返回
        if (!user.isVip) {
            return;
        }

        // 次数--
        if (user.vipBlackListCount > 0) {
            user.vipBlackListCount--;
        }
    }

    private void showHistory(Report.History history) {
        // Lists history.mInfos with one black_list_report_item row each; every call installs a new
        // LinearLayoutManager and adapter.
        adapter = new BlackListReportAdapter(this, history.mInfos, R.layout.black_list_report_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);

        // Pairs each label with its value, one per line: the total count, then count15, count30,
        // count90 and count180 from history.analyze.
        String text = ConcatUtils.concat(resources.getString(R.string.report_history_count), history.count,
                "\n",
                resources.getString(R.string.report_history_count_15), history.analyze.count15,
                "\n",
                resources.getString(R.string.report_history_count_30), history.analyze.count30,
                "\n",
                resources.getString(R.string.report_history_count_90), history.analyze.count90,
                "\n",
                resources.getString(R.string.report_history_count_180), history.analyze.count180);
        mHistory.setText(text);
    }

    private void showAppInfo(Report.AppInfo appInfo) {
        // The two ratio values get a literal percent sign appended, so a loanRatio of 12 shows as
        // its label followed by 12%.
        String text = ConcatUtils.concat(resources.getString(R.string.report_app_loan), appInfo.loan,
                "\n",
                resources.getString(R.string.report_app_consume), appInfo.consume,
                "\n",
                resources.getString(R.string.report_app_loan_ratio), appInfo.loanRatio,
                "%\n",
                resources.getString(R.string.report_app_consume_ratio), appInfo.consumeRatio,
                "%");
        mAppInfo.setText(text);
    }

    private void showCourtInfo(Report.CourtInfo court) {
        // Two lines: the execution count, then the execution number.
        String text = ConcatUtils.concat(resources.getString(R.string.report_court_execute),
                court.executeNum, "\n", resources.getString(R.string.report_court_no),
                court.executeNo);
        mCourt.setText(text);
    }

    private void showLoanInfo(Report.LoanInfo info) {
        // Five lines, in order: the register count, organisation count, borrow count, and the
        // organisation and borrow counts for the 180 window.
        String text = ConcatUtils.concat(resources.getString(R.string.report_register),
                info.reigsterNum,
                "\n", resources.getString(R.string.report_organization_num), info.organizationNum,
                "\n", resources.getString(R.string.report_borrow_num), info.borrowNum,
                "\n", resources.getString(R.string.report_organization_180), info.organizationNumIn180,
                "\n", resources.getString(R.string.report_borrow_180), info.borrowNum180);
        mLoan.setText(text);
    }

    private void showContactInfo(Report.ContactInfo info) {
        // Shared by the three periods: onContactRadioChecked passes contact30, contact90 or
        // contact180, and this rewrites mContact with that period's counts and ratios, each ratio
        // followed by a percent sign.
        String text = ConcatUtils.concat(resources.getString(R.string.report_black_count), info.count,
                "\n",
                resources.getString(R.string.report_direct),
                info.direct,
                "\n", resources.getString(R.string.report_direct_ratio),
                info.directRatio,
                "%\n", resources.getString(R.string.report_indirect),
                info.indirect,
                "\n", resources.getString(R.string.report_indirect_ratio),
                info.indirectRatio, "%");
        mContact.setText(text);
    }

    private void showBlackListInfo(Report.BlackListInfo info) {
        // The mobile-name line reads 否 when info.mobileName is false, and otherwise 是 followed by
        // info.date in brackets. The ID-name line maps info.flag to 是 or 否 the same way.
        String mobile = "否";
        if (info.mobileName) {
            mobile = ConcatUtils.concat("是（", info.date, ")");
        }
        String text = ConcatUtils.concat(resources.getString(R.string.report_black_classify),
                info.type,
                "\n",
                resources.getString(R.string.report_black_mobile_name),
                mobile,
                "\n", resources.getString(R.string.report_black_id_name),
                info.flag ? "是" : "否",
                "\n", resources.getString(R.string.report_black_num),
                info.number,
                "\n", resources.getString(R.string.report_black_amount),
                info.amount,
                "\n", resources.getString(R.string.report_black_days),
                info.day);
        mBlackList.setText(text);
    }

    private void showStatusInfo(Report.StatusInfo status) {
        // Seven lines: name, age, ID card, origin, mobile, mobile place and operator, each after
        // its label.
        String text = ConcatUtils.concat(resources.getString(R.string.report_username), status.name,
                "\n",
                resources.getString(R.string.report_age), status.age,
                "\n",
                resources.getString(R.string.report_card), status.idCard,
                "\n",
                resources.getString(R.string.report_origin), status.origin,
                "\n",
                resources.getString(R.string.report_mobile), status.mobile,
                "\n",
                resources.getString(R.string.report_mobile_place), status.place,
                "\n",
                resources.getString(R.string.report_mobile_operator), status.operator);
        mStatus.setText(text);
    }

    /**
     * The subscription is tied to the activity lifecycle through bindToLifecycle, and each emitted
     * checked id is passed to onContactRadioChecked.
     */
    @Override
    protected void bindListeners() {
        // 选择
        RxRadioGroup
                .checkedChanges(mRg)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Integer>() {
                    @Override
                    public void handle(Integer res) {
                        onContactRadioChecked(res);
                    }
                });
    }

    /**
     * Ids other than the three period buttons are ignored, so a cleared group (RadioGroup reports
     * -1) leaves mContact unchanged. Any of the three ids requires report to have been set by
     * showReport.
     */
    private void onContactRadioChecked(Integer res) {
        switch (res) {
            case R.id.report_30:
                showContactInfo(report.contact.contact30);
                break;
            case R.id.report_90:
                showContactInfo(report.contact.contact90);
                break;
            case R.id.report_180:
                showContactInfo(report.contact.contact180);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.black_list_report;
    }

    @Override
    protected void initPresenter() {
        // Creates the presenter whose results come back through the ReportView methods this class
        // implements.
        presenter = new ReportPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }


}
