package com.lordevel.app.api;

import com.lordevel.app.model.Bank;
import com.lordevel.app.model.BankOrder;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.WalletInfo;
import com.lordevel.app.model.WithdrawRecord;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 银行卡支付
 */
public interface BankPayApi {

    /**
     * 获取支持的银行列表
     */
    @GET("cloud/pay/account/bank/getBankList")
    Observable<HttpResult<List<Bank>>> getBankList();

    /**
     * 快捷绑卡之获取验证码
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/bank/quickBindCardWithLitterInfo")
    Observable<HttpResult<BankOrder>> quickBindCard(@Field("walletCardId") int cardId);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/bank/sendBindCardVerifyCode")
    Observable<HttpResult<BankOrder>> sendBindCardVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 获取钱包信息
     */
    @GET("cloud/user/account/wallet/getInfo")
    Observable<HttpResult<WalletInfo>> getWalletInfo();

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/bank/bindBank")
    Observable<HttpResult> bindBank(@FieldMap Map<String, Object> params);

    /**
     * 获取提现记录列表
     */
    @GET("cloud/user/wallet/withdraw/getMoneyRecord")
    Observable<HttpResult<List<WithdrawRecord>>> getWithdrawRecords(@QueryMap Map<String, Object> params);

    /**
     * 重置交易密码
     */
    @FormUrlEncoded
    @POST("cloud/user/account/resetTradePwd")
    Observable<HttpResult> resetTradePwd(@FieldMap Map<String, Object> params);

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("cloud/user/wallet/withdraw/apply")
    Observable<HttpResult> applyWithdraw(@FieldMap Map<String, Object> params);

    /**
     * 确认支付
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/pay/confirmPay")
    Observable<HttpResult> confirmPay(@FieldMap Map<String, Object> params);

    /**
     * 还款和借款支付请求获取验证码
     */
    @FormUrlEncoded
    @POST("cloud/pay/account/pay/sendRequest")
    Observable<HttpResult<BankOrder>> sendPayRequest(@Field("payAmount") String payAmount, @Field("type") int type, @Field("walletCardId") int walletCardId);
}
