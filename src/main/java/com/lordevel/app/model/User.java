/*
 * Profile of the signed-in user, parsed by Gson, with contact data, points, VIP and verification
 * flags, remaining query counts and a nested WalletInfo. Field initializers set defaults that stay
 * when a key is absent, because Gson builds the object through the implicit constructor.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class User {

	/**
	 * Accepts either mobile or userPhone; Gson writes mobile.
	 */
	@SerializedName(value = "mobile", alternate = "userPhone")
	public String mobile;
	public String userId;
	public String name;
	@SerializedName("idcard")
	public String idCard;
	/**
	 * The four point fields are strings that default to "0".
	 */
	public String predictionAmount = "0"; // 预期消费
	@SerializedName("sumScore")
	public String pointTotal = "0"; // 消费积分
	@SerializedName("grandScore")
	public String balanceGold = "0"; // 现金金币
	@SerializedName("costScore")
	public String usedGold = "0"; // 已消费金币
	public String city;
	public boolean isNewUser;
	/**
	 * Uses the same key as UnReadMsg, so both classes read the same counts.
	 */
	@SerializedName("unreadCommentNumber")
	public int systemNum; // 系统未读消息
	
	@SerializedName("unreadActivityMsgNumber")
	public int welfareNum; // 福利通知未读
	
	@SerializedName("signContacts")
	public int contact; // 手机通讯录开关 3是开
	
	@SerializedName("vip")
	public boolean isVip; // vip是否开启
	
	@SerializedName("zhimaFinish")
	public int isZmf; // 是否芝麻分达标 1是
	
	@SerializedName("realNameVerified")
	public int isRealNameVerified; // 是否实名认证 1是
	
	@SerializedName("isAttentionWechat")
	public int isWx; // 是否关注微信公众号 1是
	
	@SerializedName("expireStr")
	public String vipExpire; // 会员时间
	
	/**
	 * Filled from the data key.
	 */
	@SerializedName("data")
	public String url;
	
	@SerializedName("isBindBankCard")
	public int isBank; // 是否绑定银行卡 1为绑定

	@SerializedName("creditScore")
	public int creditScore; // 芝麻信用分

	public int isSignIn; // 今日是否签到 0未签到
	public String sessionId;
	
	public int applyNum; // vip试用次数
	
	public int inviteNum; // 邀请多少人注册
	
	public boolean hasPassword; //是否设置过密码
	
	/**
	 * The three query counters stay at 3 when their keys are missing.
	 */
	@SerializedName("leftBlackCount")
	public int vipBlackListCount = 3; // 黑名单可查询次数
	
	@SerializedName("checkContactCount")
	public int contactCount = 3; // 通讯录可查询次数
	
	@SerializedName("checkOperatorCount")
	public int operatorCount = 3; // 运营商可查询次数

	public int isNewApply; // 是否为首次申请 1是首次
	public int isComplete; // 用户信息是否完善1完善
	public int isTelecom;
	public int verified;
	/**
	 * Defaults to 1, like vipStatus below.
	 */
	public int showTelecom = 1;// 是否显示运营商查询
	public int vipStatus = 1; // 认证信息查询状态 1未填 0填了

	public WalletInfo wallet;

}
