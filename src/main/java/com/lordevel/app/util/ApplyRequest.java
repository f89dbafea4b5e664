/*
 * Builds the product-application request as an Observable and returns it without subscribing, so
 * nothing is sent until the caller subscribes. The caller must also add lifecycle binding and
 * thread scheduling, which the presenters do for their own requests.
 */
package com.lordevel.app.util;

import com.lordevel.app.api.ProductApi;
import com.lordevel.app.model.Apply;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.HttpResult;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 产品申请
 */
public class ApplyRequest {

    /**
     * Every Apply field goes out under its own name.
     */
    public static Observable<HttpResult<ApplyInfo>> submitApply(final Apply apply) {
        return ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        // These puts run in doOnNext, so the map is complete before flatMap passes
                        // it to applyProduct. The apply fields are read when the map is emitted
                        // after subscription, not when submitApply is called.
                        params.put("proId", apply.proId);
                        params.put("loanTerms", apply.loanTerms);
                        params.put("loanAmount", apply.loanAmount);
                        params.put("source", apply.source);
                        params.put("applyType", apply.applyType);
                        params.put("type", apply.type);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<ApplyInfo>>>() {
                    @Override
                    public Observable<HttpResult<ApplyInfo>> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ProductApi.class).applyProduct(params);
                    }
                });
    }

}
