package com.lordevel.app.api;

import com.lordevel.app.model.FaceCertification;
import com.lordevel.app.model.HttpResult;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 人脸识别网络请求
 */
public interface FaceAuthApi {

    /**
     * 获取ｔｏｋｅｎ
     */
    @FormUrlEncoded
    @POST("cloud/user/account/getFaceToken")
    Observable<HttpResult<String>> getFaceToken(@Field("frontImg") String frontImg);

    /**
     * 人脸识别认证
     */
    @FormUrlEncoded
    @POST("cloud/user/account/realNameV3")
    Observable<HttpResult<FaceCertification>> realNameVerify(@FieldMap Map<String, Object> params);

}
