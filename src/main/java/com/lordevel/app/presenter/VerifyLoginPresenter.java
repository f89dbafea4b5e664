/*
 * Signs a user in with a phone number and an SMS code, and fetches image verification codes, for a
 * LoginView. The login builds its parameters from LocationManager's current city, the mobile
 * number, the code and Constants.getuiClientId. It then calls loginOrRegister and passes the
 * returned User to showUser without storing it. The image-code request waits a fixed delay and
 * retries after each error, so it keeps going until it succeeds or the activity emits DESTROY.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.LocationManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.VerifyCodeApi;
import com.lordevel.app.view.LoginView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VerifyLoginPresenter extends BasePresenter<LoginView, RxAppCompatActivity> {


    public VerifyLoginPresenter(LoginView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void loginWithVerifyCode(String mobile, String verifyCode) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> maps) {

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> params) {
                        // The map is filled here rather than in doOnNext. This still happens
                        // before loginOrRegister is called, because both steps handle the one
                        // emitted map in that order.
                        SwitchCityEvent city = LocationManager.getInstance().getCityEvent();
                        params.put("lat", city.lat);
                        params.put("lng", city.lng);
                        params.put("city", city.locationCity);
                        params.put("mobile", mobile);
                        params.put("verifyCode", verifyCode);
                        params.put("getuiCid", Constants.getuiClientId);
                        return ApiServiceFactory.create(ProductApi.class).loginOrRegister(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<User>>() {
                    @Override
                    public void onSuccess(HttpResult<User> result) {

                        // Nothing is saved to UserManager here; showUser receives result.data as
                        // it is.
                        view.showUser(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        // The loading flag is passed to the view whether it is true or false.
                        view.setLoading(show);
                    }
                });
    }

    /**
     * Any retry reuses the same mobile and imageVerifyCode that were passed to this method.
     */
    public void sendVerifyCode(String mobile, ImageVerifyCode imageVerifyCode) {
        VerifyCodeApi.requestImageVerifyCode(mobile, imageVerifyCode)
                // on every failure, resubscribe after a fixed delay
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Each error is mapped to a timer of Constants.retryDelaySeconds, and
                        // retryWhen resubscribes when the timer fires. There is no retry count, so
                        // the loop ends only on success or when the DESTROY binding below
                        // unsubscribes, which also drops any pending timer.
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return Observable.timer(Constants.retryDelaySeconds, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<ImageVerifyCode>>() {
                    @Override
                    public void onSuccess(HttpResult<ImageVerifyCode> result) {

                        view.showCaptcha(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {

                        view.showRetry();
                    }
                });
    }
}
