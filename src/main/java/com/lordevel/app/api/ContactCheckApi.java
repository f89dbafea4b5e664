package com.lordevel.app.api;

import com.lordevel.app.model.CheckContact;
import com.lordevel.app.model.ContactResult;
import com.lordevel.app.model.HttpResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 联系人验证
 */
public interface ContactCheckApi {

    /**
     * 获取可以验证的联系人列表
     */
    @GET("cloud/user/checkContacts/getCheckContactsList")
    Observable<HttpResult<List<ContactResult>>> getCheckContactsList();

    /**
     * 保存联系人id
     */
    @POST("cloud/user/checkContacts/checkContactBeforePay")
    Observable<HttpResult> checkContactBeforePay(@Body RequestBody array);

    /**
     * 检测用户是否购买
     */
    @GET("cloud/user/checkContacts/checkContackPayHaveContack")
    Observable<HttpResult<CheckContact>> checkContactPayHaveContact();

    /**
     * 验证
     */
    @POST("cloud/user/checkContacts/checkAction")
    Observable<HttpResult<List<ContactResult>>> checkAction(@Body RequestBody array);
}
