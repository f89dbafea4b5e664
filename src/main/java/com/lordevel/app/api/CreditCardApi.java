package com.lordevel.app.api;

import com.lordevel.app.model.CreditBank;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.CreditCard;
import com.lordevel.app.model.CreditInfo;
import com.lordevel.app.model.HttpResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用信卡相关网络请求
 */
public interface CreditCardApi {

    /**
     * 用信卡列表分页
     */
    @FormUrlEncoded
    @POST("cloud/user/mCard/selectCardByPage")
    Observable<HttpResult<List<CreditCard>>> selectCardByPage(@FieldMap Map<String, Object> params);

    /**
     * 获取推荐银行卡
     */
    @FormUrlEncoded
    @POST("cloud/user/mBank/selectAllBanks")
    Observable<HttpResult<List<CreditBank>>> selectAllBanks(@Field("id") int cardId);

    /**
     * 申请信用卡
     */
    @FormUrlEncoded
    @POST("cloud/user/mPerson/insertPerson")
    Observable<HttpResult> insertPerson(@Field("cardId") int cardId);

    /**
     * 信用卡详情
     */
    @FormUrlEncoded
    @POST("cloud/user/mCard/selectCardAndBank")
    Observable<HttpResult<CreditInfo>> selectCardAndBank(@Field("id") int cardId);

    /**
     * 获取所有贷款移动数据
     */
    @GET("cloud/product/getAllLoanListOrSearchLoan")
    Observable<HttpResult<List<CreditBasic>>> getAllLoanList(@Query("loanName") String loanName);
}
