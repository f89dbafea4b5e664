/*
 * Serializable detail of one loan order, mapped from loan-prefixed keys to short names. Money and
 * day values stay strings as returned, while status is read as an int into state. terms holds the
 * plan entries from apiPlansVoList.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** OrderDetail */
public class OrderDetail implements Serializable {
	@SerializedName(value = "loanAmount")
	public String amount; //str
	@SerializedName(value = "loanTerms")
	public String limit;
	@SerializedName(value = "loanPeriod")
	public String term;
	@SerializedName(value = "actualArrivalAmount")
	public String actualAmount;
	/**
	 * This field keeps its own key name, so it is filled separately from actualAmount. Both are
	 * set only when the response carries both keys.
	 */
	public String actualArrivalAmountStr; //str 实际到账金额
	@SerializedName(value = "totalOverDays")
	public String overdueDay;
	@SerializedName(value = "totalOverdueFee")
	public String overdueFee;
	@SerializedName(value = "loanRepaymentAmount")
	public String repayAmount;
	@SerializedName(value = "logoUrl")
	public String logo;
	@SerializedName(value = "loanName")
	public String name;
	@SerializedName(value = "loanId")
	public String applyProId;
	@SerializedName(value = "status")
	public int state;
	@SerializedName(value = "arrivalBankCardPhone")
	public String mobile;
	@SerializedName(value = "createdTimeStr")
	public String createdDate; //str
	public String bankInfo;
	public String apiProtocol; //URL or TEXT(判断是否显示H5协议)
	
	@SerializedName(value = "apiPlansVoList")
	public List<OrderTerm> terms;
}
