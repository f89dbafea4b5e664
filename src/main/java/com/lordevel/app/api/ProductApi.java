package com.lordevel.app.api;

import com.lordevel.app.model.ApiProduct;
import com.lordevel.app.model.ApplyInfo;
import com.lordevel.app.model.BaseInfo;
import com.lordevel.app.model.Classify;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ImageVerifyCode;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.State;
import com.lordevel.app.model.User;
import com.lordevel.app.model.Version;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 产品相关网络请求
 */
public interface ProductApi {

    /**
     * 获取首页banner
     */
    @GET("cloud/product/userDiversion/getBannerV2")
    Observable<HttpResult<HomeHeadBean>> getBanner();

    /**
     * 获取首页列表
     */
    @POST("cloud/product/home")
    Observable<HttpResult<List<ProductBean>>> getHomeProducts(@QueryMap Map<String, Object> params);

    /**
     * 获取首页banner
     */
    @GET("cloud/user/userDiversion/getBanner")
    Observable<HttpResult<List<Classify>>> getBannerByLocation(@Query("location") String location);

    /**
     * 获取热门搜索关键词
     */
    @GET("userDiversion/hotKeys")
    Observable<HttpResult<List<HotBean>>> getHotKeys();

    /**
     * 申请完成列表
     */
    @POST("cloud/product/applyList")
    Observable<HttpResult<List<ProductBean>>> getApplyList(@QueryMap Map<String, Object> params);

    /**
     * 筛选条件
     */
    @GET("cloud/product/userDiversion/conditionList")
    Observable<HttpResult<Condition>> getConditionList();

    /**
     * 收藏列表
     */
    @POST("cloud/product/collectList")
    Observable<HttpResult<List<ProductBean>>> getCollectList(@QueryMap Map<String, Object> params);

    /**
     * 获取推荐产品
     */
    @GET("cloud/product/userDiversion/getRecommendList")
    Observable<HttpResult<List<ProductBean>>> getRecommendList();

    /**
     * 贷款列表
     */
    @POST("cloud/product/loanList")
    Observable<HttpResult<List<ProductBean>>> getLoanList(@QueryMap Map<String, Object> params);

    /**
     * 获取推荐产品
     */
    @GET("cloud/product/userDiversion/recommendList")
    Observable<HttpResult<List<ProductBean>>> getDiversionRecommendList();

    /**
     * 搜索
     */
    @GET("userDiversion/search")
    Observable<HttpResult<List<ProductBean>>> searchProducts(@QueryMap Map<String, Object> params);

    /**
     * 获取api产品列表
     */
    @GET("cloud/product/getApiLoanListV2")
    Observable<HttpResult<ApiProduct>> getApiLoanList();

    /**
     * 登录注册
     */
    @GET("cloud/user/account/loginOrRegister")
    Observable<HttpResult<User>> loginOrRegister(@QueryMap Map<String, Object> params);

    /**
     * 设置密码
     */
    @GET("cloud/user/account/setPassword")
    Observable<HttpResult> setPassword(@QueryMap Map<String, Object> params);

    /**
     * 登录
     */
    @GET("cloud/user/account/login")
    Observable<HttpResult<User>> login(@QueryMap Map<String, Object> params);

    /**
     * 获取用户信息
     */
    @GET("cloud/user/account/getUserExtraInfo")
    Observable<HttpResult<BaseInfo>> getUserExtraInfo(@QueryMap Map<String, Object> params);

    /**
     * 登出
     */
    @GET("cloud/user/account/logout")
    Observable<HttpResult> logout(@QueryMap Map<String, Object> params);

    /**
     * 获取贷款详情
     */
    @GET("cloud/product/getProductDetail")
    Observable<HttpResult<Product>> getProductDetail(@QueryMap Map<String, Object> params);

    /**
     * 产品申请
     */
    @GET("cloud/product/apply")
    Observable<HttpResult<ApplyInfo>> applyProduct(@QueryMap Map<String, Object> params);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("cloud/sms-middleware/account/sendVerifyCodeApp")
    Observable<HttpResult<ImageVerifyCode>> sendVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 提交问题反馈
     */
    @GET("cloud/user/product/feedback")
    Observable<HttpResult> submitFeedback(@QueryMap Map<String, Object> params);

    /**
     * 检测更新
     */
    @GET("cloud/user/version/appupdate")
    Observable<HttpResult<Version>> checkAppUpdate(@QueryMap Map<String, Object> params);

    /**
     * 更新基本信息
     */
    @FormUrlEncoded
    @POST("cloud/user/account/updateUserExtraInfo")
    Observable<HttpResult<State>> updateUserExtraInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取浏览记录
     */
    @GET("cloud/user/browersList")
    Observable<HttpResult<List<Product>>> getBrowseList(@QueryMap Map<String, Object> params);
}
