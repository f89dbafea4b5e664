/*
 * One loan repayment instalment as read by Gson; money, dates and the instalment number stay
 * strings, while overdue days, state and id are ints.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTerm implements Serializable {

	/**
	 * Gson reads either repayDateStr or repay_date into this field, but writes repayDateStr.
	 */
	@SerializedName(value = "repayDateStr", alternate = "repay_date")
	public String returnDate; // 還款日期
	@SerializedName(value = "repayMoney", alternate = "repay_money")
	public String amount; // 還款金額
	public String interest; // 利息
	public String principal; // 本金
	public int overdueDays; // 逾期天数
	@SerializedName("overdueFee")
	public String overdueAmount; // 逾期费用
	@SerializedName(value = "loanPeriodNumber", alternate = "number")
	public String term; // 第幾期
	public int state; // 1未还2已还3逾期4审核中
	public int id;

}
