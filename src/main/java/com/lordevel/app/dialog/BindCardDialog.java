/*
 * Binds a bank card in two network steps. The caller sets an order id. Tapping the verify-code
 * view asks the bank pay API for a bank order for that id and starts its countdown. The submit
 * button then sends the typed code with that order's id. The bankOrder field links the two steps,
 * and submit refuses to run until the first step has filled it. A successful bind clears the
 * input, stops the countdown, tells the success listener and closes the dialog. Both requests are
 * tied to the host activity's lifecycle.
 */
package com.lordevel.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.R;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.VerifyCodeView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 绑定银行卡
 */

public class BindCardDialog extends Dialog {

    /**
     * This is the same object as context, cast once so requests can be bound to the activity
     * lifecycle. The constructor therefore throws ClassCastException for any context that is not
     * an RxAppCompatActivity.
     */
    private RxAppCompatActivity activity;
    private Context context;
    private EditText inputView;
    private VerifyCodeView verifyCodeView;
    private TextView submitView;
    private LoadingView loadingView;

    private OnBindSuccessListener successListener;

    /**
     * Order used to request the verification code. While it is 0, requestVerifyCode does nothing.
     */
    private int orderId;

    /**
     * Filled by a successful verify-code request and read by submit. While it is null, submit only
     * shows a toast.
     */
    private BankOrder bankOrder;

    public BindCardDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_style);
        this.context = context;
        activity = (RxAppCompatActivity) this.context;
        initViews();
    }

    private void initViews() {

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setContentView(R.layout.bind_card_dialog);
        inputView = (EditText) window.findViewById(R.id.bind_card_input);
        verifyCodeView = (VerifyCodeView) window.findViewById(R.id.bind_card_get);
        submitView = (TextView) window.findViewById(R.id.bind_card_submit);
        loadingView = (LoadingView) window.findViewById(R.id.bind_card_loading);

        verifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order: first the fetched order, then the typed code. Each failed check shows a
     * toast and stops. Only when both pass is the loading view shown and the request sent.
     */
    private void submit() {

        if (bankOrder == null) {
            ToastUtil.show(context, R.string.add_bank_verify_toast);
            return;
        }

        final String code = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context, R.string.trade_verify_hint);
            return;
        }

        loadingView.setText(R.string.submit);
        loadingView.setVisibility(View.VISIBLE);

        // The map emitted by ParamsObservable gets orderNo and verifyCode added, and flatMap turns
        // it into the bindBank request.
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        map.put("orderNo", bankOrder.id);
                        map.put("verifyCode", code);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        return ApiServiceFactory.create(BankPayApi.class).bindBank(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((HttpResult) o);
                    }

                    public void handleResult(HttpResult result) {
                        inputView.setText("");
                        if (verifyCodeView != null) {
                            verifyCodeView.cancelCountDown();
                        }
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                        dismiss();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });



    }

    /**
     * Returns silently while orderId is 0. On success, the returned order is stored for submit and
     * the countdown starts. A repeated request replaces the stored order with the newer one.
     */
    private void requestVerifyCode() {
        if (orderId == 0) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);

        ApiServiceFactory.create(BankPayApi.class)
                .quickBindCard(orderId)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((HttpResult) o);
                    }

                    public void handleResult(HttpResult<BankOrder> result) {
                        bankOrder = result.data;
                        verifyCodeView.startCountDown();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        hideLoading();
                    }
                });



    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setOrderId(int id) {
        orderId = id;
    }

    public void setListener(OnBindSuccessListener listener) {
        successListener = listener;
    }

    public interface OnBindSuccessListener {
        void onSuccess();
    }

}
