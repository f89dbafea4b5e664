/*
 * Loads an image captcha through VerifyCodeApi and sends a request through
 * BankPayApi.resetTradePwd, reporting both on a CaptchaView. Each request is bound to the
 * activity's DESTROY event and goes through the shared scheduler transformer before subscribing.
 * The captcha data reaches showCaptcha without a ret check. The second request drives the loading
 * indicator: it shows it on a true flag and hides it once a result arrives.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.BankPayApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.VerifyCodeApi;
import com.lordevel.app.view.CaptchaView;

import java.util.Map;

/**
 * 更新验证码信息
 */
public class VerifyCodePresenter extends
        BasePresenter<CaptchaView,RxAppCompatActivity> {

    public VerifyCodePresenter(CaptchaView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * 加载图形验证码信息
     */
    public void loadVerifyImage(String account, ImageVerifyCode data) {
        // account and data go unchanged to requestImageVerifyCode; this method adds no parameters
        // of its own.
        VerifyCodeApi.requestImageVerifyCode(account, data)
                .compose((((RxAppCompatActivity)activity)). <HttpResult<ImageVerifyCode>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils. <HttpResult<ImageVerifyCode>> schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<ImageVerifyCode>>() {

                    @Override
                    public void onSuccess(HttpResult<ImageVerifyCode> response) {
                        view.showCaptcha(response.data);
                    }

                    @Override
                    public void setLoading(boolean flag) {
                        // showLoading runs whether the flag is true or false.
                        view.showLoading();
                    }
                });
    }

    /**
     * 发送验证码
     */

    public void sendVerifyCode(Map<String,Object> params) {
        // The caller's params map is passed straight to resetTradePwd with nothing added.
        ApiServiceFactory.create(BankPayApi.class).resetTradePwd(params)
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {

                    @Override
                    public void onSuccess(HttpResult response) {
                        view.hideLoading();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // A false flag makes no view call; hiding is done in onSuccess.
                        if(loading){
                            view.showLoading();
                        }
                    }
                });
    }

}
