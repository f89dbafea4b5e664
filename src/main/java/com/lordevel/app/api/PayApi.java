package com.lordevel.app.api;

import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.PayResult;
import com.lordevel.app.model.WxPay;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 支付网络请求
 */
public interface PayApi {

    /**
     * 获取支付页面必要信息
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/pay/getGatherMoney")
    Observable<HttpResult<PayResult>> getGatherMoney(@Field("noOrder") String orderNo);

    /**
     * 微信支付
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/pay/wxPayUniteOrder")
    Observable<HttpResult<WxPay>> wxPayUnifiedOrder(@FieldMap Map<String, Object> params);
}
