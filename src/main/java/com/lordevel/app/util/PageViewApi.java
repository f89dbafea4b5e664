package com.lordevel.app.util;

import com.lordevel.app.api.ChannelApi;
import com.lordevel.app.model.HttpResult;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 页面访问与行为上报（channel/userAct）
 */
public class PageViewApi {

    /**
     * code is one of Constants.StatusCodes, sent as "type".
     */
    public static Observable<HttpResult> reportPageView(int code) {
        return reportPageView(null, code);
    }

    /**
     * id is the page's subject, e.g. a product id; it is sent as "id" only when not null.
     */
    public static Observable<HttpResult> reportPageView(final String id, final int code) {
        return ParamsObservable.createEmptyParams()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                        params.put("type", code);
                        if (id != null) {
                            params.put("id", id);
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> params) {
                        return ApiServiceFactory.create(ChannelApi.class).reportUserAction(params);
                    }
                });
    }

}
