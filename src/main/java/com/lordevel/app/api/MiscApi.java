/*
 * Declares Retrofit endpoints for messages, uploads and in-app activities. Each call returns an
 * RxJava Observable of HttpResult, and the request is sent only once that Observable is
 * subscribed. Form posts send their fields URL-encoded, while the file upload sends a single
 * multipart part.
 */
package com.lordevel.app.api;

import com.lordevel.app.model.Classify;
import com.lordevel.app.model.FollowWx;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.LuckyResult;
import com.lordevel.app.model.LuckyWheel;
import com.lordevel.app.model.MsgCenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 消息、上传及活动相关网络请求
 */
public interface MiscApi {

    /**
     * 获取消息列表
     */
    @GET("cloud/user/mesgcenter/mesguserList")
    Observable<HttpResult<List<MsgCenter>>> getMessageList();

    /**
     * 上传通讯录
     */
    @FormUrlEncoded
    @POST("cloud/user/configure/savePhoneBook")
    Observable<HttpResult> savePhoneBook(@Field("phoneBook") String phoneBook);

    /**
     * 上传设备信息
     */
    @FormUrlEncoded
    @POST("cloud/user/account/deviceinfo")
    Observable<HttpResult> uploadDeviceInfo(@FieldMap Map<String, Object> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST("cloud/user/account/fileUpload")
    Observable<HttpResult<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 获取开屏介绍页图片
     */
    @GET("cloud/product/userDiversion/getOpenPage")
    Observable<HttpResult<List<Classify>>> getOpenPage();

    /**
     * GET with no query parameters; the raw HttpResult type leaves any response data untyped.
     */
    @GET("cloud/user/taskCenter/wechat")
    Observable<HttpResult> getWechatTask();

    /**
     * Also parameterless and untyped, like the task call above.
     */
    @GET("cloud/user/account/activeLogin")
    Observable<HttpResult> activeLogin();

    /**
     * Each subscription sends a new GET rather than replaying an earlier result.
     */
    @GET("cloud/user/luckDraw/action")
    Observable<HttpResult<LuckyResult>> getLuckyResult();

    /**
     * Returns the wheel entries as a list inside HttpResult.
     */
    @GET("cloud/user/luckDraw/wheelPlanting")
    Observable<HttpResult<List<LuckyWheel>>> getLuckyWheel();

    /**
     * Response data is deserialized into FollowWx.
     */
    @GET("cloud/user/help/getPublicPlatConfig")
    Observable<HttpResult<FollowWx>> getPublicPlatConfig();
}
