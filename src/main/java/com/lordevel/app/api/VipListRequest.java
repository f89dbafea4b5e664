/*
 * Retrofit interface for VIP endpoints under cloud/user/userVip. All three are form-encoded POSTs
 * that return Observables of HttpResult; getVipList and getRenew send an int as id, and alterRenew
 * sends a boolean as isRenew.
 */
package com.lordevel.app.api;

import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Renew;
import com.lordevel.app.model.VipInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface VipListRequest {
    /**
     * 获取金牌会员列表
     */
    @FormUrlEncoded
    @POST("cloud/user/userVip/list")
    Observable<HttpResult<List<VipInfo>>> getVipList(@Field("id") int vid);

    /**
     * 开通/关闭自动续费功能
     */
    @FormUrlEncoded
    @POST("cloud/user/userVip/alterRenew")
    Observable<HttpResult> alterRenew(@Field("isRenew") boolean clognuse);

    /**
     * 获取用户会员续费信息
     */
    @FormUrlEncoded
    @POST("cloud/user/userVip/getRenew")
    Observable<HttpResult<Renew>> getRenew(@Field("id") int vip);
}
