/*
 * Creates a payment order and then polls its status, showing each result on a PayView.
 * createPayment builds a parameter map from a Pay object and asks PayApi.wxPayUnifiedOrder for the
 * WxPay data passed to the view. pollPayResult repeats getGatherMoney through retryWhen, using the
 * pollCount field to cap attempts, until the status settles or the cap is reached. Both chains are
 * bound to the activity's DESTROY event and go through SchedulersUtils' transformer.
 */
package com.lordevel.app.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.PayApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Pay;
import com.lordevel.app.model.PayResult;
import com.lordevel.app.model.WxPay;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.PayView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 支付页面管理类
 */
public class PayPresenter extends BasePresenter<PayView, RxAppCompatActivity> {

    /**
     * Counts status replies and failed requests for the current poll. pollPayResult resets it to
     * zero, so a second call also resets the count an earlier poll is still using.
     */
    private int pollCount;

    public PayPresenter(PayView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void createPayment(final Pay pay) {

        ParamsObservable
                .createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // type, isRenew and orderMoney are always put; vipMonth and token are
                        // added only when non-empty, so a Pay with empty vipMonth and token sends
                        // just the three keys.
                        map.put("type", pay.type);
                        map.put("isRenew", pay.renew);
                        map.put("orderMoney", pay.amount);
                        if (!TextUtils.isEmpty(pay.vipMonth)) {
                            map.put("vipMonth", pay.vipMonth);
                        }
                        if (!TextUtils.isEmpty(pay.token)) {
                            map.put("token", pay.token);
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<WxPay>>>() {
                    @Override
                    public Observable<HttpResult<WxPay>> call(Map<String, Object> map) {
                        return ApiServiceFactory.create(PayApi.class).wxPayUnifiedOrder(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<WxPay>) result);
                    }

                    public void handleResult(HttpResult<WxPay> result) {
                        view.showWxPay(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // showLoading runs for either flag value.
                        view.showLoading();
                    }
                });
    }

    /**
     * 轮询支付结果：状态未完成时每5秒重试，最多查询6次
     */
    public void pollPayResult(final String payId) {
        // Reset before the request starts, so each poll begins with a full budget of six.
        pollCount = 0;
        ApiServiceFactory
                .create(PayApi.class)
                .getGatherMoney(payId)
                .flatMap(new Func1<HttpResult<PayResult>, Observable<HttpResult<PayResult>>>() {
                    @Override
                    public Observable<HttpResult<PayResult>> call(HttpResult<PayResult> result) {
                        // Counted before the check below, so the sixth reply passes whatever its
                        // status.
                        pollCount += 1;
                        PayResult payResult = result.data;
                        // Status 3 or 2 ends polling at once; otherwise an error makes retryWhen
                        // schedule another request. Example: status stays 1, replies 1 to 5 each
                        // retry after 5 seconds, and reply 6 reaches the view unchanged. If
                        // result.data is null, reading status throws and the chain handles that as
                        // a failed request.
                        if (payResult.status == 3 || payResult.status == 2 || pollCount >= 6) {
                            return Observable.just(result);
                        }
                        // A bare Throwable is not an Exception, so the check in retryWhen skips it
                        // and this reply is not counted twice.
                        return Observable.error(new Throwable());
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // Failed requests count toward the same limit as unfinished statuses.
                                if (throwable instanceof Exception && ++pollCount >= 6) {
                                    // Once replies and failures together reach six, the error is
                                    // passed on and ends the poll through the subscriber's error
                                    // path.
                                    return Observable.error(throwable);
                                }
                                // Any other case waits 5 seconds, after which retryWhen
                                // resubscribes to the chain above and getGatherMoney's observable
                                // runs again.
                                return Observable.timer(5L, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<PayResult>) result);
                    }

                    public void handleResult(HttpResult<PayResult> result) {
                        // The payload goes to showPayResult whatever its status, including an
                        // unfinished one after the sixth reply.
                        final PayResult payResult = result.data;
                        view.showPayResult(payResult);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        view.showLoading();
                    }
                });
    }
}
