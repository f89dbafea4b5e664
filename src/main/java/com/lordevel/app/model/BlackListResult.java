/*
 * Outcome of a check request: whether the lookup succeeded, the order number from noOrder, and
 * whether a paid order already exists.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** BlackListResult */
public class BlackListResult {
	@SerializedName("mobilePhone")
	public String mobile;
	public String idCard;
	public String name;
	@SerializedName("blackListInfoSuccess")
	public boolean success;
	@SerializedName("noOrder")
	public String orderNo;
	@SerializedName("haveSuccessOrder")
	public boolean paySuccess;
}
