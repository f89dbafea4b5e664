/*
 * Sends a logout request through ProductApi and reports progress on a LoadingView2. checkAccount
 * takes the parameter map emitted by ParamsObservable, passes it to logout inside flatMap, and
 * subscribes through the activity lifecycle binding and the shared scheduler transformer. The
 * callbacks touch only the view: setLoading calls showLoading and onSuccess calls hideLoading.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.LoadingView2;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 登陆账户信息
 */
public class AccountPresenter extends BasePresenter<LoadingView2,RxAppCompatActivity> {

    public AccountPresenter(LoadingView2 view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 退出登录
     */
    public void checkAccount() {
        // The request is made inside flatMap, so the API service is created and called only after
        // the chain is subscribed and the parameter map is emitted.
        Observable<HttpResult> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String,Object>>() {
                    @Override
                    public void call(Map<String,Object> p) {

                    }
                })
                .flatMap(new Func1<Map<String,Object>,Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String,Object> p) {

                        return ApiServiceFactory.create(ProductApi.class)
                                .logout(p);
                    }
                });
        // Binding until DESTROY unsubscribes when the activity is destroyed, so neither callback
        // reaches the view after that.
        api.compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult response) {
                        view.hideLoading();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        view.showLoading();
                    }
                });
    }
}
