package com.lordevel.app.util;

import com.lordevel.app.api.ProductApi;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 发送短信验证码，必要时先过图形验证码
 */
public class VerifyCodeApi {

    /**
     * Without an image answer only the mobile is sent. With one (imageVerifyCode not null), its
     * verify value goes along as "code". A reply whose data.id is not 0 asks for an image check.
     */
    public static Observable<HttpResult<ImageVerifyCode>> requestImageVerifyCode(final String mobile, final ImageVerifyCode imageVerifyCode) {
        return ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("mobile", mobile);
                        if (imageVerifyCode != null) {
                            params.put("code", imageVerifyCode.verify);
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<ImageVerifyCode>>>() {
                    @Override
                    public Observable<HttpResult<ImageVerifyCode>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).sendVerifyCode(params);
                    }
                });
    }

}
