package com.lordevel.app.api;

import com.lordevel.app.model.ApplyState;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.OrderDetail;
import com.lordevel.app.model.OrderPay;
import com.lordevel.app.model.OrderRecord;
import com.lordevel.app.model.OrderWithdraw;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 订单网络请求
 */
public interface OrderApi {

    /**
     * 获取订单历史记录
     */
    @FormUrlEncoded
    @POST("cloud/product/api/orderList")
    Observable<HttpResult<List<OrderRecord>>> getOrderList(@FieldMap Map<String, Object> params);

    /**
     * 获取开户预留数据
     */
    @FormUrlEncoded
    @POST("cloud/product/api/bindCardReady")
    Observable<HttpResult> bindCardReady(@FieldMap Map<String, Object> params);

    /**
     * 确认开户
     */
    @FormUrlEncoded
    @POST("cloud/product/api/bindCardSure")
    Observable<HttpResult> bindCardSure(@FieldMap Map<String, Object> params);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("cloud/product/api/getOrderDetail")
    Observable<HttpResult<OrderDetail>> getOrderDetail(@Field("orderNo") String orderNo, @Field("loanId") int loanId);

    /**
     * 获取合同网址
     */
    @FormUrlEncoded
    @POST("cloud/product/api/getContract")
    Observable<HttpResult> getContract(@Field("orderNo") String orderNo, @Field("loanId") int loanId);

    /**
     * 获取验证和银行数据
     */
    @FormUrlEncoded
    @POST("cloud/product/api/getContractInfo")
    Observable<HttpResult<OrderWithdraw>> getContractInfo(@Field("orderNo") String orderNo, @Field("loanId") int loanId);

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("cloud/sms-middleware/account/sendVerifyCodeAppForApi")
    Observable<HttpResult<ImageVerifyCode>> sendVerifyCodeForApi(@FieldMap Map<String, Object> params);

    /**
     * 确认主动还款
     */
    @FormUrlEncoded
    @POST("cloud/product/api/activeRepayment")
    Observable<HttpResult> activeRepayment(@FieldMap Map<String, Object> params);

    /**
     * 检测用户状态
     */
    @FormUrlEncoded
    @POST("cloud/product/api/checkUser")
    Observable<HttpResult<ApplyState>> checkUser(@FieldMap Map<String, Object> params);

    /**
     * 主动还款支付H5
     */
    @FormUrlEncoded
    @POST("cloud/product/api/activeH5Repayment")
    Observable<HttpResult<OrderPay>> activeH5Repayment(@FieldMap Map<String, Object> params);
}
