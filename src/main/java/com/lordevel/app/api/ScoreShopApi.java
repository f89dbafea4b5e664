package com.lordevel.app.api;

import com.lordevel.app.model.Address;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.MallInfo;
import com.lordevel.app.model.Order;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 积分相关
 */
public interface ScoreShopApi {

    /**
     * 积分信息
     */
    @GET("cloud/user/scoreShop/getScoreInformation")
    Observable<HttpResult<MallInfo>> getScoreInfo();

    /**
     * 兑换订单
     */
    @GET("cloud/user/scoreShop/getChangeOrder")
    Observable<HttpResult<Order>> getChangeOrder(@Query("orderId") String orderId);

    /**
     * 保存地址信息
     */
    @FormUrlEncoded
    @POST("cloud/user/scoreShop/saveAdressInformation")
    Observable<HttpResult<Address>> saveAddress(@FieldMap Map<String, Object> params);

    /**
     * 兑换商品
     */
    @GET("cloud/user/scoreShop/changeGoods")
    Observable<HttpResult<Order>> changeGoods(@QueryMap Map<String, Object> params);
}
