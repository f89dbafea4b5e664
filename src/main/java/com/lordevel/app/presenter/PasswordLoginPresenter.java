/*
 * Handles phone sign-in for a VerifyCodeView2: fetching an image verification code, logging in
 * with a password, and logging in or registering with an SMS verification code. Both login methods
 * build the same parameter map from LocationManager's current city, the mobile number and
 * Constants.getuiClientId. They differ only in sending password or verifyCode and in the endpoint
 * they call. When a response has ret equal to 0, each method stores the returned User, carrying
 * the typed mobile number, in UserManager before the result moves on. All chains end when the
 * activity emits DESTROY.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ProductApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.LocationManager;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.model.User;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ParamsObservable;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.VerifyCodeApi;
import com.lordevel.app.view.VerifyCodeView2;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PasswordLoginPresenter extends BasePresenter<VerifyCodeView2, RxAppCompatActivity> {

    public PasswordLoginPresenter(VerifyCodeView2 view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Passes the mobile number and the current ImageVerifyCode to VerifyCodeApi. The returned code
     * goes to showVerifyCode.
     */
    public void verifyImageCode(String mobile, ImageVerifyCode imageVerifyCode) {
        VerifyCodeApi.requestImageVerifyCode(mobile, imageVerifyCode)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<ImageVerifyCode>>() {
                    @Override
                    public void onSuccess(HttpResult<ImageVerifyCode> result) {
                        view.showVerifyCode(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        view.showLoading();
                    }
                });
    }

    public void loginWithPassword(String mobile, String password) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        // The city is read once per call, so lat, lng and locationCity all come
                        // from the same SwitchCityEvent and match each other.
                        SwitchCityEvent city = LocationManager.getInstance().getCityEvent();
                        params.put("lat", city.lat);
                        params.put("lng", city.lng);
                        params.put("city", city.locationCity);
                        params.put("mobile", mobile);
                        params.put("password", password);
                        params.put("getuiCid", Constants.getuiClientId);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> stringObjectMap) {
                        return ApiServiceFactory.create(ProductApi.class).login(stringObjectMap);
                    }
                })
                .doOnNext(new Action1<HttpResult<User>>() {
                    @Override
                    public void call(HttpResult<User> userHttpResult) {
                        // Any nonzero ret skips saving, so the stored user stays unchanged. For
                        // example, ret 0 saves the user and ret 1 does not.
                        if (userHttpResult.ret != 0)
                            return;

                        User user = userHttpResult.data;
                        // The mobile number the user typed replaces whatever mobile the returned
                        // User holds, before the user is saved.
                        user.mobile = mobile;
                        UserManager.getInstance().saveUser(user);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<User>>() {
                    @Override
                    public void onSuccess(HttpResult<User> result) {
                        view.hideLoading();
                    }

                    @Override
                    public void setLoading(boolean show) {
                        // Only a true flag is passed on. The loading indicator is hidden in
                        // onSuccess instead.
                        if (show)
                            view.showLoading();
                    }
                });
    }

    /**
     * Follows the same flow as loginWithPassword, but sends verifyCode in place of password and
     * calls loginOrRegister instead of login.
     */
    public void registerWithVerifyCode(String mobile, String verifyCode) {
        ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        SwitchCityEvent city = LocationManager.getInstance().getCityEvent();
                        params.put("lat", city.lat);
                        params.put("lng", city.lng);
                        params.put("city", city.locationCity);
                        params.put("mobile", mobile);
                        params.put("verifyCode", verifyCode);
                        params.put("getuiCid", Constants.getuiClientId);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> stringObjectMap) {
                        return ApiServiceFactory.create(ProductApi.class).loginOrRegister(stringObjectMap);
                    }
                })
                .doOnNext(new Action1<HttpResult<User>>() {
                    @Override
                    public void call(HttpResult<User> userHttpResult) {
                        // The same rule as the password flow applies: only a response with ret 0
                        // stores the user.
                        if (userHttpResult.ret != 0)
                            return;

                        User user = userHttpResult.data;
                        user.mobile = mobile;
                        UserManager.getInstance().saveUser(user);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<User>>() {
                    @Override
                    public void onSuccess(HttpResult<User> result) {
                        view.hideLoading();
                    }

                    @Override
                    public void setLoading(boolean show) {
                        if (show)
                            view.showLoading();
                    }
                });
    }
}
