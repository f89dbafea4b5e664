/*
 * One check record. createdDate is filled from createTime or checkTime, and the idcard key maps to
 * card.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** BlackList */
public class BlackList {
	public int id;
	public String name;
	@SerializedName("idcard")
	public String card;
	@SerializedName(value = "createTime", alternate = "checkTime")
	public String createdDate;
	public int isSuccess;
}
