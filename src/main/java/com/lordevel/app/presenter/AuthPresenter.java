/*
 * Drives the authentication screen's network calls and hands each reply to a SettingsView. Every
 * method builds one Rx chain: an API observable from ApiServiceFactory, sometimes fed by a
 * parameter map from ParamsObservable, then bound to the activity's DESTROY event, passed through
 * SchedulersUtils' transformer and consumed by an anonymous HttpSubscriber. The subscriber casts
 * the untyped result to the HttpResult shape the call returns and forwards result.data, or
 * nothing, to one view method. No state is kept between calls, so the three methods can run in any
 * order.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.CertificationService;
import com.lordevel.app.api.OperatorApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.SettingsView;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 认证页面
 */
public class AuthPresenter extends BasePresenter<SettingsView, RxAppCompatActivity> {

    /**
     * The view receives every outcome and the activity supplies the lifecycle that ends each
     * request; both are handed to BasePresenter.
     */
    public AuthPresenter(SettingsView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 获取当前认证的状态
     */
    public void fetchAuthStatus() {

        // Asks OperatorApi.checkOperator with Constants.sortOrder and shows the returned string
        // payload as a tip, without looking at ret.
        ApiServiceFactory
                .create(OperatorApi.class)
                .checkOperator(Constants.sortOrder)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast is unchecked, so a payload that is not a String fails only
                        // where it is used as one, inside showTip's call.
                        handleResult((HttpResult<String>) result);
                    }

                    public void handleResult(HttpResult<String> result) {
                        view.showTip(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // The view is told to hide loading only when the flag is true; a false
                        // flag leaves the view untouched.
                        if (loading) view.hideLoading();
                    }
                });
    }


    /**
     * 验证用户的身份证，用户姓名
     *
     * @param userName 用户名
     * @param userCard 身份证号码
     */
    public void verifyIdentity(final String userName, final String userCard) {

        // The map is filled before submitRealName is built, so both keys are always present. Neither
        // value is checked for emptiness before sending.
        ParamsObservable
                .createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        map.put("userName", userName);
                        map.put("userCard", userCard);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        // The same map object filled in the doOnNext step above is passed to
                        // submitRealName as the request parameters.
                        return ApiServiceFactory.create(CertificationService.class).submitRealName(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult) result);
                    }

                    public void handleResult(HttpResult result) {
                        // A successful submit calls showLoading on the view; the reply's data is
                        // not read.
                        view.showLoading();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        if (loading) view.hideLoading();
                    }
                });

    }

    /**
     * Requests a URL from OperatorApi.getAuthUrl and hands its string payload to view.showUrl.
     * Only type 1 adds a parameter: with type 1 the map carries verify=1, while for example type 2
     * sends the map with nothing added here.
     */
    public void sendVerifyCode(final int type) {

        ParamsObservable
                .createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        if (type == 1) {
                            map.put("verify", type);
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(Map<String, Object> map) {
                        return ApiServiceFactory.create(OperatorApi.class).getAuthUrl(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((HttpResult<String>) result);
                    }

                    public void handleResult(HttpResult<String> result) {
                        view.showUrl(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Unlike the other two methods here, hideLoading runs for either value of
                        // the flag.
                        view.hideLoading();
                    }
                });
    }

}
