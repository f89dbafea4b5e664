package com.lordevel.app.api;

import com.lordevel.app.model.BlackList;
import com.lordevel.app.model.BlackListResult;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Report;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 黑名单
 */
public interface BlacklistApi {

    /**
     * 获取黑名单列表
     */
    @GET("cloud/user/blacklist/getList")
    Observable<HttpResult<List<BlackList>>> getBlacklist();

    /**
     * 查看详情
     */
    @GET("cloud/user/blacklist/getDetail")
    Observable<HttpResult<Report>> getBlacklistDetail(@Query("idcard") String idcard, @Query("id") int id);

    /**
     * 验证身份，获取报告
     */
    @FormUrlEncoded
    @POST("cloud/user/blacklist/getInfo")
    Observable<HttpResult<Report>> getBlacklistInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取用户信息检测是否有信息
     */
    @GET("cloud/user/blacklist/checkBlackPayHaveBlackInfo")
    Observable<HttpResult<BlackListResult>> checkBlackPayInfo();

    /**
     * 验证 身份
     */
    @FormUrlEncoded
    @POST("cloud/user/blacklist/checkIdCardAndPhone")
    Observable<HttpResult<String>> checkIdCardAndPhone(@FieldMap Map<String, Object> params);
}
