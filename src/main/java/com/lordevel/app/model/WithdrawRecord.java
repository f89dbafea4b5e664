/*
 * One withdrawal entry; title and createdDate come from titleName and createDate.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class WithdrawRecord {

	@SerializedName("titleName")
	public String title;
	public String status;
	public String amount;
	
	@SerializedName("createDate")
	public String createdDate;

}
