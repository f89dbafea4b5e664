package com.lordevel.app.api;

import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 获取运营商网络请求
 */
public interface OperatorApi {

    /**
     * 检测运营商是否可以验证
     */
    @FormUrlEncoded
    @POST("cloud/user/operator/v2/check")
    Observable<HttpResult<String>> checkOperator(@Field("id") int operator);

    /**
     * 获取授权url
     */
    @GET("cloud/user/operator/v2/getAuthUrl")
    Observable<HttpResult<String>> getAuthUrl(@QueryMap Map<String, Object> params);

    /**
     * 获取运营商列表
     */
    @FormUrlEncoded
    @POST("cloud/user/operator/v2/list")
    Observable<HttpResult<List<BlackList>>> getOperatorList(@Field("id") int operator);
}
