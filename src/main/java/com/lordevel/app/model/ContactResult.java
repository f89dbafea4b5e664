/*
 * Contact check result. state is read from checkResult, and the contact's name, mobile and check
 * time are renamed from their keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** ContactResult */
public class ContactResult {
	/**1：三个都不大于3个<br/>
	 * 2：三个大于3个、没有8
	 * 3：三个大于3个、没有95
	 * 4：365天，大于3个、有8
	 * 5：365天，大于3个、有95
	 * 6：45天（有8）
	 * 7：45天（有95）
	 * 8：没有95和8
	 * **/
	@SerializedName("checkResult")
	public int state;
	@SerializedName("contactName")
	public String username;
	@SerializedName("contactMobile")
	public String mobile;
	@SerializedName("checkTime")
	public String createdDate;
}
