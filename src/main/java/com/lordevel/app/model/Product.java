/*
 * Full loan product record filled by Gson, covering display texts, limits and terms, apply links,
 * the user's readiness flags and agreement settings. Fields without @SerializedName use their own
 * names as JSON keys. It is Serializable so the whole object can be kept or handed on.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

	public String productId;
	public String picPath; // logo
	public String title;
	public String subTitle;
	public String loanSpeed; // 时效
	public String creditLendSpeed; // 前端显示时效
	public String loanRange; // 额度
	public String applyUrl;
	public String iconUrl; // 小图标
	public List<String> requires; //要求
	public String needed;
	public String chars; // 特点
	public int maxAmount; // 最大可借额度
	
	/**
	 * interface is a Java keyword, so that JSON key is mapped onto joinRegister.
	 */
	@SerializedName("interface")
	public int joinRegister; // 1S/I接入
	public String overdue;
	public String description; // 申请要求及条件
	public List<String> loanTerms; // 借款时长
	
	@SerializedName("activityContentDetailsPage")
	public String activity; // 活动
	public String applyTime; // 申请时间
	
	public int applyCount; // 谁在申请
	
	public String message;
	
	@SerializedName("avg_amount")
	public String avgAmount; // 借款平均额度
	
	@SerializedName("showComment")
	public int showRemark;
	
	@SerializedName("repay_style")
	public String repayWay; // 还款方式
	
	@SerializedName("advance")
	public String repay; // 分期信息
	
	/**
	 * The conditionJson value is parsed as a nested ApplyCondition object.
	 */
	@SerializedName("conditionJson")
	public ApplyCondition condition;
	@SerializedName("mix_score")
	public String mixScore;
	
	public String creditInterestRate;
	
	/**
	 * This boolean and the three below come from differently named keys, and a missing key leaves
	 * each one false.
	 */
	@SerializedName("isOtherComplete")
	public boolean isBasicData; // 基本信息是否填写完整
	
	@SerializedName("isAlreadyCard")
	public boolean isBindBank; // 是否绑定银行卡
	
	@SerializedName("isSelfCard")
	public boolean isBindSelfCard; // 是否绑定本人银行卡
	
	@SerializedName("isNeedCheck")
	public boolean isCheck; // 审核中是否有贷款 true 有
	
	/**
	 * Starts at 5, and Gson keeps that value when the key is missing because it builds the object
	 * through the implicit constructor first.
	 */
	public float score = 5f;
	public int probability;
	public String successRate;
	public boolean isApi;
	
	public int isCollection; // 1收藏
	public String defaultTerms; // 默认期限
	public String defaultAmount; // 默认金额
	public String H5URL; // 收藏url
	public int termsUnit; // 期限单位
	public int interestUnit; // 费率单位
	public String orderNo; // 订单流水号
	
	public String pName;
	public String pid;
	public String rate; // 借款利率
	public String repaymentType;
	public String borrowHowMuch;
	public String limit; // 贷款期限
	public String borrowHowLong;
	public String rateType;
	public String registerAgreeUrl;
	public int showRegisterAgree; // 1显示协议
	public int minAmount;
	public int applySurplus;
	/**
	 * Stays 1 when the JSON has no isCheckRegisterAgree key.
	 */
	public int isCheckRegisterAgree = 1; // 协议是否选中
	public String applyNum;
	public String requirement;
	public List<String> intro; // 产品特点
	
}
