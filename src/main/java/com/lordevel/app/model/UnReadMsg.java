/*
 * Unread counts for system and welfare messages, read from the same keys as the matching User
 * fields.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class UnReadMsg {

	@SerializedName("unreadCommentNumber")
	public int systemNum; // 系统未读消息
	
	@SerializedName("unreadActivityMsgNumber")
	public int welfareNum; // 福利通知未读

}
