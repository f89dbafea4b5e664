/*
 * Drives a two-step bank card payment. loadBankOrders sends the payment request and returns a bank
 * order, and the user then receives an SMS code for it. payOrder confirms the payment with that
 * code, so it must run after loadBankOrders: it expects pay.orderId to hold the id of the order
 * the view got from showBankOrder. Both requests are bound to the activity's onDestroy and
 * scheduled through SchedulersUtils, and both report to the same BankOrderView.
 */
package com.lordevel.app.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pay;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.BankOrderView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 银行卡支付页面管理类
 */
public class PayPresenter2 extends BasePresenter<BankOrderView, RxAppCompatActivity> {

    public PayPresenter2(BankOrderView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 支付请求获取验证码，生成银行订单
     *
     * @param amount       支付金额
     * @param type         支付类型
     * @param walletCardId 银行卡id
     */
    public void loadBankOrders(String amount, int type, int walletCardId) {
        // The amount goes out as the caller's string, unformatted. The payment type and card id
        // are separate arguments rather than entries in a parameter map.
        ApiServiceFactory.create(BankPayApi.class)
                .sendPayRequest(amount, type, walletCardId)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<BankOrder>>() {
                    @Override
                    public void onSuccess(HttpResult<BankOrder> result) {
                        // The BankOrder comes from result.data, and its id is what the screen
                        // later passes back as Pay.orderId.
                        view.showBankOrder(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * 确认支付
     *
     * @param pay        支付信息，orderId 为银行订单id
     * @param verifyCode 短信验证码
     */
    public void payOrder(final Pay pay, final String verifyCode) {
        // Same keys as PayPresenter.createPayment, plus the bank order id and the SMS code.
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // These puts run in doOnNext, before flatMap hands the map to confirmPay,
                        // so every key is in place when the request is built.
                        map.put("orderId", pay.orderId);
                        map.put("verifyCode", verifyCode);
                        map.put("type", pay.type);
                        map.put("isRenew", pay.renew);
                        map.put("orderMoney", pay.amount);
                        // vipMonth and token are left out entirely when null or empty, rather than
                        // sent as empty values.
                        if (!TextUtils.isEmpty(pay.vipMonth)) {
                            map.put("vipMonth", pay.vipMonth);
                        }
                        if (!TextUtils.isEmpty(pay.token)) {
                            map.put("token", pay.token);
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        // The filled map is the whole confirm request.
                        return ApiServiceFactory.create(BankPayApi.class).confirmPay(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    // showLoading is the screen's "paid" callback.
                    @Override
                    public void onSuccess(HttpResult result) {
                        view.showLoading();
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.hideLoading();
                    }
                });
    }
}
