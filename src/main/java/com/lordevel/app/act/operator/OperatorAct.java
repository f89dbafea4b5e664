/*
 * Collects a name and ID card number and sends them through AuthPresenter, then polls the shared
 * User's isTelecom flag until it reads 1. The submit button leads to submitVerification, which
 * either asks for a verify code or sends the identity fields, depending on whether the user is
 * already real-name verified. A CodeHolder event on RxBus starts pollOperatorStatus; on status 1
 * it posts a Pouch and closes the screen. The presenter calls back through the SettingsView
 * methods, where showLoading also requests a verify code.
 */
package com.lordevel.app.act.operator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.CodeHolder;
import com.lordevel.app.bus.holder.Pouch;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.AuthPresenter;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.view.SettingsView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class OperatorAct extends BaseAct<AuthPresenter> implements SettingsView {

    @Bind(R.id.operator_username) EditText mUsername;
    @Bind(R.id.operator_idCard) EditText mIdCard;
    @Bind(R.id.operator_submit) TextView mSubmit;
    @Bind(R.id.operator_loading) LoadingView mLoading;

    /**
     * Shared User from UserManager. The poll's flatMap reads user.isTelecom afresh on every
     * attempt, so it sees whatever the object holds at that moment.
     */
    private User user;
    private String username;
    private String idCardNumber;
    /**
     * Kept as a field so the count survives the resubscriptions that retryWhen makes.
     */
    private int queryCount;

    @Override
    protected int getLayoutId() {
        return R.layout.operator;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.personal_operator);
        user = UserManager.getInstance().getUser();
        // A verified user's stored name and ID are shown and locked, so submitVerification reads
        // back these same values.
        if (user.isRealNameVerified == 1) {
            mUsername.setText(user.name);
            mIdCard.setText(user.idCard);
            mUsername.setEnabled(false);
            mIdCard.setEnabled(false);
        }
    }

    @Override
    protected void bindListeners() {
        ViewClickUtils.throttleClicks(mSubmit, this)
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        submitVerification();
                    }
                });
        // bindUntilEvent(DESTROY) ends this subscription when the activity is destroyed, so a
        // later CodeHolder post cannot start polling on a dead screen.
        RxBus.getInstance().toObservable(CodeHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<CodeHolder>() {
                    @Override
                    protected void handle(CodeHolder codeHolder) {
                        pollOperatorStatus();
                    }
                });
    }

    private void pollOperatorStatus() {
        mLoading.setText(R.string.ing_query);
        mLoading.setVisibility(View.VISIBLE);
        // One Tray is made per poll, and that same instance is posted before each unconfirmed,
        // non-final attempt fails.
        final Tray tray = new Tray();
        queryCount = 0;
        // Re-queries every five seconds until the operator is verified or the third attempt is reached
        Observable.just(user.isTelecom)
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer status) {
                        // queryCount is a field, reset when each poll starts and not here.
                        // With it at 0, attempts run at 0 s, 5 s and 10 s, and the
                        // third emits isTelecom whatever its value.
                        queryCount++;
                        if (queryCount >= 3 || user.isTelecom == 1) {
                            return Observable.just(user.isTelecom);
                        }
                        RxBus.getInstance().post(tray);
                        // The error carries no data; it only wakes retryWhen, which waits and
                        // resubscribes so this function runs again.
                        return Observable.error(new Throwable());
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> attempts) {
                        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Every error becomes a five-second timer, and its emission
                                // triggers the resubscription, so errors from the attempts never
                                // reach the subscriber.
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .compose(SchedulersUtils.<Integer>schedulersTransformer())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        onStatusResult((Integer) o);
                    }

                    public void onStatusResult(Integer status) {
                        // Only 1 counts as confirmed; any other value, which the third attempt can
                        // deliver, leaves the screen open.
                        if (status == 1) {
                            RxBus.getInstance().post(new Pouch());
                            finish();
                        }
                    }

                    @Override
                    public void setLoading(boolean b) {
                        // Hides the loading view whichever value b has.
                        hideLoading();
                    }
                });
    }

    private void submitVerification() {
        username = mUsername.getText().toString().trim();
        // A name or ID that is empty after trimming stops the submit with a hint toast before the
        // loading view is shown. For example, "  " trims to "" and is rejected.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, R.string.certification_name_hint);
            return;
        }
        idCardNumber = mIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(this, R.string.certification_card_hint);
            return;
        }
        mLoading.setText(R.string.ing_submit);
        mLoading.setVisibility(View.VISIBLE);
        // Verified users go straight to sendVerifyCode(1); OperatorCheckAct passes 0 on the same
        // path.
        if (user.isRealNameVerified == 1) {
            presenter.sendVerifyCode(1);
        } else {
            presenter.verifyIdentity(username, idCardNumber);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new AuthPresenter(this, this);
    }

    @Override
    public void showTip(String tip) {
    }

    @Override
    public void showLoading() {
        // A showLoading call from the presenter requests a verify code with 1, the same call
        // submitVerification makes for verified users.
        presenter.sendVerifyCode(1);
    }

    @Override
    public void showUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    @Override
    public void hideLoading() {
        // mLoading is null after unbind, so late callbacks do nothing here.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }
}
