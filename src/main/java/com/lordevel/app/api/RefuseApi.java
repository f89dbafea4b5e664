package com.lordevel.app.api;

import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Refuse;
import com.lordevel.app.model.RefuseInfo;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 推送拒绝数据
 */
public interface RefuseApi {

    /**
     * 获取我拒绝的所有的拒绝列表
     */
    @FormUrlEncoded
    @POST("cloud/product/getMyRefuseList")
    Observable<HttpResult<RefuseInfo>> getMyRefuseList(@Field("id") int id);

    /**
     * 获取用户的拒绝列表
     */
    @FormUrlEncoded
    @POST("cloud/product/refusePayList")
    Observable<HttpResult<Refuse>> getRefuseList(@FieldMap Map<String, Object> params);

    /**
     * 更新提额 请求
     */
    @FormUrlEncoded
    @POST("cloud/user/refusePay/updateAmount")
    Observable<HttpResult> updateRefundAmount(@FieldMap Map<String, Object> params);

}
