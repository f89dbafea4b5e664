/*
 * Loads an order's detail and runs two withdraw steps for a loan, reporting each to an
 * OrderDetailView. loadOrderDetail and checkWithdraw start from Observable.just of the id and
 * filter out a null or empty id, so no request is made for it; requestWithdraw calls the API
 * directly. checkWithdraw uses a plain Subscriber and branches on result.ret, while the other two
 * use HttpSubscriber and forward result.data. Every chain is bound to the activity's DESTROY event
 * and passed through SchedulersUtils' transformer.
 */
package com.lordevel.app.presenter;

import android.text.TextUtils;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.OrderApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderWithdraw;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.OrderDetailView;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * 订单详情展示页面管理类
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailView, RxAppCompatActivity> {

    /**
     * The view receives each result and the activity's lifecycle ends each request.
     */
    public OrderDetailPresenter(OrderDetailView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 加载订单详情
     * @param orderId   订单id
     * @param type      类型
     */
    public void loadOrderDetail(final String orderId, final int type) {
        // Wrapping the id in an observable lets the filter drop it before OrderApi is touched;
        // TextUtils.isEmpty is true for both null and an empty string.
        Observable
                .just(orderId)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        if (TextUtils.isEmpty(s)) {
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult<OrderDetail>>>() {
                    @Override
                    public Observable<HttpResult<OrderDetail>> call(String s) {
                        // type is passed to getOrderDetail unchanged together with the id that
                        // passed the filter.
                        return ApiServiceFactory.create(OrderApi.class).getOrderDetail(s, type);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<OrderDetail>) result);
                    }

                    public void handleResult(HttpResult<OrderDetail> result) {
                        view.showOrderDetail(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // showLoading runs for either value of the flag.
                        view.showLoading();
                    }
                });
    }


    /**
     * 校验提现的借款id，及产品id
     */
    public void checkWithdraw(String loanId, int productId) {

        // Example: loanId "" is dropped by the filter, getContract is never called, and only
        // onCompleted fires, calling view.showLoading. A non-empty loanId is sent with productId
        // to getContract.
        Observable.just(loanId)
                .filter(new Func1<String, Boolean>() {
                    public Boolean call(String s) {
                        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s)) {
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<String, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(String s) {
                        return ApiServiceFactory.create(OrderApi.class).getContract(s, productId);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((HttpResult) result);
                    }

                    @Override
                    public void onCompleted() {
                        // On success onCompleted runs after onNext, so showLoading always follows
                        // whatever handleResult did.
                        view.showLoading();
                    }

                    // An exception ends the check as completion does: showLoading clears the loading view.
                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                    }

                    // Branches on ret: 0 calls hideLoading, 100 calls showEmpty, and any other
                    // code, for example 5, changes nothing before onCompleted runs.
                    public void handleResult(HttpResult result) {
                        if (result.ret == 0) {
                            view.hideLoading();
                        }
                        if (result.ret == 100) {
                            view.showEmpty();
                        }
                    }
                });
    }


    /**
     * loanId goes straight to getContractInfo; this method has no empty check.
     */
    public void requestWithdraw(String loanId, int productId) {
        ApiServiceFactory
                .create(OrderApi.class)
                .getContractInfo(loanId, productId)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<OrderWithdraw>) result);
                    }

                    // The OrderWithdraw payload is shown as returned; setLoading below is empty,
                    // so this request makes no loading call.
                    public void handleResult(HttpResult<OrderWithdraw> result) {
                        view.showOrderWithdraw(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }
}
