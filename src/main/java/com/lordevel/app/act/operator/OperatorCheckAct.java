/*
 * Runs the paid operator check. The user fills in name and ID card, ticks the agreement, then
 * either pays or spends a VIP quota, after which the checking screen opens. onPayClicked validates
 * the form and asks AuthPresenter for the auth status, and the showTip and showLoading callbacks
 * lead on to a verify-code request or an identity check. A CodeHolder event stores its code as
 * token, and checkVipQuota then spends one operatorCount or opens PayCenterAct with that token.
 * Beacon and Capsule events refresh the VIP text or open the checking screen.
 */
package com.lordevel.app.act.operator;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.PayCenterAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.act.me.vip.VipPayAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Beacon;
import com.lordevel.app.bus.holder.Capsule;
import com.lordevel.app.bus.holder.CodeHolder;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.ConfirmDialog;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.AuthPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.SettingsView;
import com.lordevel.app.widget.LoadingView;

public class OperatorCheckAct extends BaseAct<AuthPresenter> implements SettingsView {

    @Bind(R.id.operator_check_cb) CheckBox mCheck;
    @Bind(R.id.operator_check_agreement) TextView mAgreement;
    @Bind(R.id.operator_check_vip) TextView mVip;
    @Bind(R.id.operator_check_pay) TextView mPay;
    @Bind(R.id.operator_check_loading) LoadingView mLoading;
    @Bind(R.id.operator_check_top) ImageView mCheckTop;
    @Bind(R.id.operator_check_username) EditText mUsername;
    @Bind(R.id.operator_check_idCard) EditText mIdCard;

    private Resources resources;
    private User user;
    private String username;
    private String idCardNumber;
    /**
     * Set only by the CodeHolder event; startPayment does nothing while it is null or empty.
     */
    private String token;
    private ConfirmDialog confirmDialog;
    /**
     * Report id from the latest showTip call, read by the dialog's listener.
     */
    private String tipReportId;
    /**
     * Set just before the checking screen opens, so that finish plays the forward slide instead of
     * the closing one.
     */
    private boolean isChecking;

    @Override
    protected int getLayoutId() {
        return R.layout.operator_check;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.operator_check, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.operator_check_menu) {
            openActivity(OperatorRecordAct.class);
            playStartSlideAnim();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallow touches while the loading view is shown
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.operator_check_title);
        resources = getResources();
        user = UserManager.getInstance().getUser();
        // A verified user's stored name and ID are filled in and locked, and startVerification
        // later requests a code for them instead of verifying identity.
        if (user.isRealNameVerified == 1) {
            mUsername.setText(user.name);
            mIdCard.setText(user.idCard);
            mUsername.setEnabled(false);
            mIdCard.setEnabled(false);
        }
        showVipCount();
    }

    private void showVipCount() {
        // Non-VIP users keep the pay button. For VIP users it is hidden and mVip shows the count
        // placed between the left and right strings; for example, operatorCount 3 sits between
        // those two texts.
        if (!user.isVip) {
            return;
        }
        mPay.setVisibility(View.GONE);
        String concat = ConcatUtils.concat(resources.getString(R.string.add_list_vip_left),
                user.operatorCount, resources.getString(R.string.add_list_vip_right));
        mVip.setText(concat);
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mAgreement, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        openAgreement();
                    }
                });
        ViewClickUtils.throttleClicks(mCheckTop, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        openReportWeb();
                    }
                });
        ViewClickUtils.throttleClicks(mVip, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        onVipClicked();
                    }
                });
        ViewClickUtils.throttleClicks(mPay, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        onPayClicked();
                    }
                });
        // A Beacon event refreshes the VIP text from the User held here. Once mPay has been
        // hidden, this method never shows it again.
        RxBus.getInstance().toObservable(Beacon.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Beacon>() {
                    @Override
                    protected void handle(Beacon beacon) {
                        showVipCount();
                    }
                });
        // A Capsule event opens the checking screen directly, without changing operatorCount.
        RxBus.getInstance().toObservable(Capsule.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Capsule>() {
                    @Override
                    protected void handle(Capsule capsuleHolder) {
                        showCheckingPage();
                    }
                });
        RxBus.getInstance().toObservable(CodeHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<CodeHolder>() {
                    @Override
                    protected void handle(CodeHolder codeHolder) {
                        // The token is stored before checkVipQuota runs, so that startPayment can
                        // attach it to the Pay object.
                        token = codeHolder.code;
                        checkVipQuota();
                    }
                });
    }

    private void openReportWeb() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://m.wallet-app.example/checkReport/operatorReport.html");
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    private void onVipClicked() {
        // Non-VIP users are sent to buy VIP; VIP users take the same path as the pay button.
        if (!user.isVip) {
            openActivity(VipPayAct.class);
            playStartSlideAnim();
            return;
        }
        onPayClicked();
    }

    private void onPayClicked() {
        username = mUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, R.string.certification_name_hint);
            return;
        }
        idCardNumber = mIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(this, R.string.certification_card_hint);
            return;
        }
        // The checks run in the order name, ID card, agreement box. The first one that fails shows
        // its toast, and nothing is sent.
        if (!mCheck.isChecked()) {
            ToastUtil.show(this, R.string.add_list_cb_agree);
            return;
        }
        // While visible, this loading view blocks all touches until showTip, showLoading or
        // hideLoading hides it.
        mLoading.setVisibility(View.VISIBLE);
        presenter.fetchAuthStatus();
    }

    private void openAgreement() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://static.wallet-app.example/www/black_list_agreement.html");
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    protected void initPresenter() {
        presenter = new AuthPresenter(this, this);
    }

    @Override
    public void showTip(final String reportId) {
        hideLoading();
        // An empty or null report id starts verification at once. Otherwise the dialog lets the
        // user go on (yes) or open that report (no).
        if (TextUtils.isEmpty(reportId)) {
            startVerification();
            return;
        }
        tipReportId = reportId;
        // The dialog is built once and reused. Its listener reads the tipReportId field, not this
        // call's parameter, so later calls with another id open the current report.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContentRes(R.string.add_list_dialog_content);
            confirmDialog.setNoRes(R.string.add_list_dialog_cancel);
            confirmDialog.setYesRes(R.string.add_list_dialog_sure);
            confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onYes() {
                    startVerification();
                }

                @Override
                public void onNo() {
                    openReportDetail(tipReportId);
                }
            });
        }
        confirmDialog.show();
    }

    private void startVerification() {
        mLoading.setVisibility(View.VISIBLE);
        // The verify-code request passes 0 here, where OperatorAct passes 1.
        if (user.isRealNameVerified == 1) {
            presenter.sendVerifyCode(0);
        } else {
            presenter.verifyIdentity(username, idCardNumber);
        }
    }

    @Override
    public void showLoading() {
        // The loading view is hidden before the code request, so touches work again while that
        // request runs.
        hideLoading();
        presenter.sendVerifyCode(0);
    }

    @Override
    public void showUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    private void openReportDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        openActivity(OperatorReportAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    public void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    private void checkVipQuota() {
        // Payment is chosen for non-VIP users, and for VIP users whose quota is used up, for
        // example when operatorCount is 0 or below.
        if (!user.isVip) {
            startPayment();
            return;
        }
        if (user.operatorCount <= 0) {
            startPayment();
            return;
        }
        // The count drops on the User object held here, for example from 3 to 2. mVip is not
        // redrawn because the screen closes next.
        user.operatorCount--;
        showCheckingPage();
    }

    private void startPayment() {
        // Without a token from a CodeHolder event, the method returns silently and the user stays
        // on this screen.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Pay pay = new Pay();
        pay.type = Constants.operatorPayType;
        // The amount is the fixed string "10.00", and the screen title doubles as the item name.
        pay.amount = "10.00";
        pay.name = getResources().getString(R.string.operator_check_title);
        pay.token = token;
        Bundle bundle = new Bundle();
        bundle.putSerializable("pay", pay);
        openActivity(PayCenterAct.class, bundle);
        playStartSlideAnim();
    }

    private void showCheckingPage() {
        // Set before finish, which reads this flag to pick its animation.
        isChecking = true;
        openActivity(OperatorCheckingAct.class);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (isChecking) {
            playStartSlideAnim();
            return;
        }
        playFinishSlideAnim();
    }
}
