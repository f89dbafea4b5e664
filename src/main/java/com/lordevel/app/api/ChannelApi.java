package com.lordevel.app.api;

import com.lordevel.app.model.HttpResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 行为追踪
 */
public interface ChannelApi {

    /**
     * 上报用户操作
     */
    @FormUrlEncoded
    @POST("channel/userAct")
    Observable<HttpResult> reportUserAction(@FieldMap Map<String, Object> params);

}
