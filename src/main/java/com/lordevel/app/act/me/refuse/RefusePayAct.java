/*
 * Shows one refused application (logo, title, date, amount, days) and submits it to RefuseApi's
 * updateRefundAmount, either as a plain request or, for VIP users, as a double one whose result
 * shows twice the amount. initData reads the application and both remaining counts from the intent
 * extras and seeds the shared params map. The submit and VIP taps choose the mode, requestRefuse
 * sends params, and onRefuseSuccess swaps panels and updates the counts. A Beacon on the RxBus
 * marks the page paid, and both a Beacon and each success post a Sheet refresh event.
 */
package com.lordevel.app.act.me.refuse;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.api.RefuseApi;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.Sheet;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.RefuseApply;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.AppUtils;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 拒绝放款支付
 */
public class RefusePayAct extends BaseAct {
    @Bind(R.id.r_pay_pro_con)
    LinearLayout mProCon;
    @Bind(R.id.r_pay_logo)
    ImageView mLogo;
    @Bind(R.id.r_pay_title)
    TextView mTitle;
    @Bind(R.id.r_pay_apply_date)
    TextView mApplyDate;
    @Bind(R.id.r_pay_apply_amount)
    TextView mApplyAmount;
    @Bind(R.id.r_pay_apply_day)
    TextView mApplyDay;
    @Bind(R.id.refuse_pay_limit)
    TextView mLimit;
    @Bind(R.id.refuse_pay_submit)
    TextView mSubmit;
    @Bind(R.id.r_pay_amount_con)
    LinearLayout mAmountCon;
    @Bind(R.id.r_pay_amount)
    TextView mAmount;
    @Bind(R.id.r_pay_vip)
    TextView mVip;
    @Bind(R.id.r_pay_home)
    TextView mHome;
    @Bind(R.id.r_pay_loading)
    LoadingView mLoading;

    /**
     * Created on the first post and reused for every later refresh post.
     */
    private Sheet refreshEvent;
    /**
     * Remaining plain requests, from the "refuseCount" extra; shown in mLimit and lowered by one
     * after each success of either kind.
     */
    private int refuseCount;
    /**
     * Remaining double requests for VIP users, from the "doubleCount" extra; lowered only after a
     * double success.
     */
    private int doubleCount;
    /**
     * Read once in initData; its isVip decides whether mVip gets a count and whether the VIP tap
     * sends a request or opens VipPayAct.
     */
    private User user;
    private RefuseApply refuseApply;
    /**
     * Request body for updateRefundAmount. submitRefuse sets "isDouble" false and submitDoublePay
     * sets it true before each request. onRefuseSuccess reads it back to choose which amount to show.
     */
    private Map<String, Object> params;
    /**
     * Set by any Beacon on the bus; once true, the VIP tap only shows a toast.
     */
    private boolean paid;

    /**
     * 加载框屏蔽所有事件传递到下层
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true while the loading view is visible consumes the touch before any child
        // sees it, so the submit and VIP buttons can't start a second request while one is in
        // flight. The null check covers touches while mLoading is unset.
        return (mLoading != null && mLoading.getVisibility() == View.VISIBLE) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refuse_pay;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.r_pay_title);
        user = UserManager.getInstance().getUser();
        // Requires extras carrying a RefuseApply under "refuse"; without them the reads below
        // throw. getInt returns 0 for a missing count, which this page treats as used up.
        Bundle bundle = getIntent().getExtras();
        refuseApply = (RefuseApply) bundle.getSerializable("refuse");
        ImageInfo info = new ImageInfo();
        info.context = this;
        info.url = refuseApply.logo;
        info.imageView = mLogo;
        ImageLoaderFactory.createLoader().loadUrl(info);
        mTitle.setText(refuseApply.title);
        mApplyDate.setText(refuseApply.createdDate);
        mApplyAmount.setText(refuseApply.applyAmount);
        mApplyDay.setText(refuseApply.applyDays);
        refuseCount = bundle.getInt("refuseCount");
        doubleCount = bundle.getInt("doubleCount");
        //免还款次数已用完，按钮换成用完的背景
        if (refuseCount <= 0) {
            mSubmit.setBackgroundResource(R.drawable.shape_apply_over_bg);
        }
        Resources resources = getResources();
        // For refuseCount 3 the label reads the r_pay_limit text, then 3, then the time text;
        // onRefuseSuccess rebuilds it the same way.
        String limit = ConcatUtils.concat(resources.getString(R.string.r_pay_limit), refuseCount, resources.getString(R.string.time));
        mLimit.setText(limit);
        showVipCount();
        // Only isDouble changes after this; amount and id stay those of this application for every
        // request.
        params = new HashMap<>();
        params.put("isDouble", false);
        params.put("amount", refuseApply.amount);
        params.put("id", refuseApply.id);
    }

    //更新会员免还款次数
    private void showVipCount() {
        // Non-VIP users keep the layout's text on mVip. For VIP users, doubleCount 2 gives the
        // r_pay_vip_ text, then 2, the time text and a closing full-width parenthesis.
        if (user.isVip) {
            String count = ConcatUtils.concat(getResources().getString(R.string.r_pay_vip_), doubleCount, getResources().getString(R.string.time), "）");
            mVip.setText(count);
        }
    }

    @Override
    protected void bindListeners() {
        // throttleFirst passes the first tap and drops any others within the next second;
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        submitRefuse();
                    }
                });
        RxView.clicks(mVip).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        submitDoublePay();
                    }
                });
        RxView.clicks(mHome).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        goHome();
                    }
                });
        // Bound until DESTROY rather than the next lifecycle event, so a Beacon posted while
        // another screen such as VipPayAct is on top still reaches this page.
        RxBus.getInstance()
                .toObservable(Beacon.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        paid = true;
                        postRefreshEvent();
                    }
                });
    }

    //提交免还款
    private void submitRefuse() {
        if (refuseCount <= 0) {
            ToastUtil.show(this, R.string.r_pay_limit_used);
            return;
        }
        // Reset on every tap because an earlier VIP tap may have left isDouble true in the shared
        // map.
        params.put("isDouble", false);
        requestRefuse();
    }

    //提交会员免还款
    private void submitDoublePay() {
        // Checks run in this order: non-VIP users are sent to VipPayAct, a paid page only shows a
        // toast, a page that already made a double request ignores the tap silently, and a used-up
        // double count shows a toast.
        if (!user.isVip) {
            openActivity(VipPayAct.class);
            playStartSlideAnim();
            return;
        }
        if (paid) {
            ToastUtil.show(this, R.string.r_pay_toast);
            return;
        }
        if (!doubleAvailable) return;
        if (doubleCount <= 0) {
            ToastUtil.show(this, R.string.r_pay_vip_limit_used);
            return;
        }
        params.put("isDouble", true);
        requestRefuse();
    }

    //跳转到首页
    private void goHome() {
        Intent intent = new Intent(this, MainAct.class);
        // If MainAct is already in the task, CLEAR_TOP finishes every activity above it, this one
        // included; position 0 goes along as an extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("position", 0);
        startActivity(intent);
        playStartAlphaAnim();
    }

    //服务器提交
    private void requestRefuse() {
        // Showing the loading view also blocks touches through dispatchTouchEvent until setLoading
        // hides it.
        mLoading.setVisibility(View.VISIBLE);
        ApiServiceFactory.create(RefuseApi.class)
                .updateRefundAmount(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResult((HttpResult) object);
                    }

                    // Any successful response counts; the result's content isn't read.
                    public void handleResult(HttpResult result) {
                        onRefuseSuccess();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Hides the loading view whatever value is passed; the null check covers a
                        // callback arriving after the fields are nulled.
                        if (mLoading != null) mLoading.setVisibility(View.GONE);
                    }
                });
    }

    private void onRefuseSuccess() {
        // The application panel gives way to the amount panel, so from here on the page shows the
        // outcome.
        mProCon.setVisibility(View.GONE);
        mAmountCon.setVisibility(View.VISIBLE);
        postRefreshEvent();
        // Both paths use up one refund; the server counts a double one too.
        refuseCount--;
        mLimit.setText(ConcatUtils.concat(getResources().getString(R.string.r_pay_limit), refuseCount, getResources().getString(R.string.time)));
        // params still holds the Boolean put by the last submit, and its toString gives "true" or
        // "false".
        if (!params.get("isDouble").toString().equals("true")) {
            mAmount.setText(refuseApply.amount);
            return;
        }
        // Clearing doubleAvailable makes later VIP taps return silently in submitDoublePay.
        doubleAvailable = false;
        doubleCount--;
        showVipCount();
        // Throws NumberFormatException if amount isn't numeric. For example, amount "150.5" gives
        // 301.0, which AppUtils.formatDecimal formats for display.
        double pay = Double.parseDouble(refuseApply.amount) * 2;
        mAmount.setText(AppUtils.formatDecimal(pay));
    }

    private void postRefreshEvent() {
        if (refreshEvent == null) refreshEvent = new Sheet();
        RxBus.getInstance().post(refreshEvent);
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Starts true and is cleared after the first successful double request. It sits at the end of
     * the class, but like every field initializer it is set before initData runs.
     */
    private boolean doubleAvailable = true;

    @Override
    public void finish() {
        super.finish();
        // Every close of this page, whoever calls finish, plays the slide-out animation.
        playFinishSlideAnim();
    }
}
