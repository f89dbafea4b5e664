/*
 * Sends a new login password through ProductApi.setPassword and reports the outcome on a
 * RetryView. resetPassword puts the password into the emitted parameter map inside flatMap, just
 * before the request. It then binds the chain to the activity's DESTROY event and the shared
 * scheduler transformer. The callbacks only touch the view: showRetry on a result and hideLoading
 * from setLoading.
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
import com.lordevel.app.view.RetryView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 修改登陆密码
 */
public class PasswordPresenter extends BasePresenter<RetryView,RxAppCompatActivity> {
    public PasswordPresenter(RetryView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 重置登陆密码
     *
     * @param password 新密码
     */
    public void resetPassword(final String password) {
        Observable<HttpResult> api = ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String,Object>>() {
                    @Override
                    public void call(Map<String,Object> paramsMap) {

                    }
                })
                .flatMap(new Func1<Map<String,Object>,Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(
                            Map<String,Object> paramsMap) {
                        // The password is added in the same step that sends the map, so every
                        // setPassword request carries it under the key "password".
                        paramsMap.put("password", password);
                        return ApiServiceFactory.create(ProductApi.class)
                                .setPassword(paramsMap);
                    }
                });
        api.compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult response) {
                        // showRetry runs for any result that reaches onSuccess. The ret code is not
                        // checked.
                        view.showRetry();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // hideLoading runs whether the flag is true or false; this presenter never
                        // calls showLoading.
                        view.hideLoading();
                    }
                });
    }
}
