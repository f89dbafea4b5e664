/*
 * List-item form of a loan product read by Gson, with logo, name, tags and apply status. Several
 * fields take a renamed key or accept either of two keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {

	public String id;
	
	/**
	 * Reads picPath or logo; title below reads title or name. When writing, Gson uses the first
	 * name in each case.
	 */
	@SerializedName(value = "picPath", alternate = "logo")
	public String picPath; // logo
	
	@SerializedName(value = "title", alternate = "name")
	public String title;

	@SerializedName("applyCountFormat")
	public String applyCount; // 谁在申请
	
	@SerializedName("creditReporting")
	public int isGredit;
	
	public String interest; // 利息日息倍数
	
	@SerializedName("interface")
	public int joinRegister; // 1S/I接入
	
	@SerializedName("shelfDesc")
	public String limitDesc; // 贷款额度描述
	
	/**
	 * Starts non-null, so a missing createDate key still leaves a string here.
	 */
	@SerializedName("createDate")
	public String applyDate = "";
	
	public String maxPayMoney; // 贷款额度
	
	@SerializedName("customerTel")
	public String phone; // 客服电话
	
	@SerializedName("isVipLoan")
	public int isVipPro; // 1是VIP products

	/**
	 * Stays 1 when the JSON has no status key.
	 */
	public int status = 1; // status=1,不显示到期日 =2,不显示额度
	
	public String ed;
	
	@SerializedName("activityContent")
	public String activity;
	
	public String lendTerms; //借款期限
	
	public String lendTermsUnit; // 借款期限单位 
	
	public String interestUnit;
	
	public String creditInterestRate;
	
	public String creditLendSpeed; // 放款速度
	
	public String creditTypeId; // 1全新用户 2历史借款用户
	
	public String url;
	
	public int isApply; // 1申请过
	
	public List<ProductTag> tagList;
	
	public String slogan; // 广告语
	
	public String hot; // 热销分数
	
	public int online;

}
