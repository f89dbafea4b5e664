/*
 * Contact check response. It uses the same noOrder and haveSuccessOrder keys as BlackListResult,
 * plus the contacts listed under paramList.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** CheckContact */
public class CheckContact {
	@SerializedName("contackInfoSuccess")
	public boolean success;
	@SerializedName("noOrder")
	public String orderNo;
	@SerializedName("haveSuccessOrder")
	public boolean paySuccess;
	@SerializedName("paramList")
	public List<ContactInfo> list;
}
