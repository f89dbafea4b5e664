/*
 * One refused loan application with its refund. Gson maps the loan name, logo, amount, terms and
 * refund keys onto shorter field names.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefuseApply implements Serializable {

	public int id;
	
	@SerializedName("createTimeStr")
	public String createdDate;
	
	@SerializedName("loanName")
	public String title; // 贷款产品名称
	
	@SerializedName("loanLogo")
	public String logo; // 贷款产品logo
	
	@SerializedName("loanAmountDesc")
	public String applyAmount; // 申请金额
	
	@SerializedName("allowTerms")
	public String applyDays; // 申请期限
	
	@SerializedName("payAmount")
	public String amount; // 退款金额
	
	/**
	 * Read from the JSON boolean paid; it is false when the key is missing.
	 */
	@SerializedName("paid")
	public boolean state; // 退款状态
	
}
