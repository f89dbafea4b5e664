/*
 * Retrofit interface for user account, message, points, sharing, contact, help and rule endpoints
 * under cloud/user, plus one loan recommendation endpoint under cloud/product. Each method returns
 * an RxJava Observable of HttpResult. The result is typed with a payload model where one is
 * decoded, and left raw where only the result itself matters, as for submitRealName,
 * saveUserContact, readMessage and getScoreBySignIn. With Retrofit's RxJava adapter, a request is
 * sent only when its Observable is subscribed.
 */
package com.lordevel.app.api;

import com.lordevel.app.model.Classify;
import com.lordevel.app.model.Contact;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Invite;
import com.lordevel.app.model.Mine;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.PayRecord;
import com.lordevel.app.model.PointIncome;
import com.lordevel.app.model.QuestionType;
import com.lordevel.app.model.Share;
import com.lordevel.app.model.SignInfo;
import com.lordevel.app.model.UnReadMsg;
import com.lordevel.app.model.User;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CertificationService {
    /**
     * 获取用户系统消息是否有未读消息
     */
    @GET("cloud/user/account/getUserMsgInfo")
    Observable<HttpResult<UnReadMsg>> getUnReadMsg();

    /**
     * 获取芝麻信用地址
     */
    @FormUrlEncoded
    @POST("cloud/user/zhima/getUrl")
    Observable<HttpResult<String>> getZhimaUrl(@Field("id") int borrowingId);

    /**
     * 补充实名信息
     */
    @FormUrlEncoded
    @POST("cloud/user/account/realName")
    Observable<HttpResult> submitRealName(@FieldMap Map<String, Object> paramMap);

    /**
     * 获取用户信息
     */
    @GET("cloud/user/account/getUserInfo")
    Observable<HttpResult<User>> getUserInfo();

    /**
     * 获取借款推荐列表
     *
     * @param type 推荐类型
     */
    @GET("cloud/product/userDiversion/getLoanRecommendation")
    Observable<HttpResult<Classify>> getLoanRecommendation(@Query("type") int type);

    /**
     * 获取用户积分收入记录
     */
    @GET("cloud/user/taskCenter/getUserJFRecord")
    Observable<HttpResult<List<PointIncome>>> getPointIncomeRecord(@QueryMap Map<String, Object> paramMap);

    /**
     * 获取消息列表
     */
    @GET("cloud/user/mesgcenter/getmessageList")
    Observable<HttpResult<List<MsgCenter>>> getMessageList();

    /**
     * 保存通讯录
     */
    @FormUrlEncoded
    @POST("cloud/user/account/userContactSave")
    Observable<HttpResult> saveUserContact(@FieldMap Map<String, Object> paramMap);

    /**
     * 获取积分签到信息
     */
    @GET("cloud/user/taskCenter/signInContinuous")
    Observable<HttpResult<SignInfo>> getSignInContinuous();

    /**
     * 设置消息为已读状态
     */
    @GET("cloud/user/mesgcenter/readMessage")
    Observable<HttpResult> readMessage(@QueryMap Map<String, Object> paramMap);

    /**
     * 连续签到天数
     */
    @GET("cloud/user/taskCenter/getConseqSignInDay")
    Observable<HttpResult<SignInfo>> getConseqSignInDay();

    /**
     * 签到送积分
     */
    @GET("cloud/user/taskCenter/getScoreBySignIn")
    Observable<HttpResult> getScoreBySignIn();

    /**
     * 获取“我的”页面模块
     */
    @GET("cloud/user/account/showModule")
    Observable<HttpResult<Mine>> getMineModule();

    /**
     * 获取用户分享信息
     */
    @GET("cloud/user/mgm/getShareInfo")
    Observable<HttpResult<Share>> getShareInfo();

    /**
     * 获取邀请排名信息
     */
    @GET("cloud/user/invite/rankList")
    Observable<HttpResult<Invite>> getInviteRankList();

    /**
     * 获取通讯录中的朋友
     */
    @GET("cloud/user/account/getUserContact")
    Observable<HttpResult<List<Contact>>> getUserContact();

    /**
     * 获取常见问题
     */
    @GET("cloud/user/help/list")
    Observable<HttpResult<QuestionType>> getHelpList();

    /**
     * 获取会员的支付记录
     */
    @GET("cloud/user/taskCenter/userJFOutRecord")
    Observable<HttpResult<List<PayRecord>>> getPayRecordList();

    /**
     * 获取规则信息
     */
    @GET("cloud/user/account/getRuleInfo")
    Observable<HttpResult<User>> getRuleInfo();

    /**
     * 获取活动消息列表
     */
    @GET("cloud/user/mesgcenter/getActivityMessageList")
    Observable<HttpResult<List<MsgCenter>>> getActivityMessageList();

}
