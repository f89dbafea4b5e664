/*
 * Serializable list row for a loan order. It shares OrderDetail's keys for logo, amount, terms,
 * period, status and creation time, and adds a description and the order number.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** OrderRecord */
public class OrderRecord implements Serializable {
	/**
	 * Here loanId is read as an int, whereas OrderDetail reads the same key as the string
	 * applyProId.
	 */
	@SerializedName(value = "loanId")
	public int id;
	@SerializedName(value = "logoUrl")
	public String logo;
	@SerializedName(value = "loanName")
	public String title;
	@SerializedName(value = "loanAmount")
	public String amount; //str
	@SerializedName(value = "loanTerms")
	public String limit;
	@SerializedName(value = "loanPeriod")
	public String term;
	@SerializedName(value = "description")
	public String desc;
	@SerializedName(value = "status")
	public int state;
	@SerializedName(value = "createdTimeStr")
	public String createdDate;
	@SerializedName(value = "orderNo")
	public String orderNo;
}
