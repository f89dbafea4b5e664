/*
 * One reply under a comment. Gson maps mobilephone and mobilephoneto onto the replier and the user
 * replied to, and maps reply_id, reply_type and createTime onto id, type and createdDate.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reply implements Serializable {

	public String userId;
	public String content; // 内容
	
	@SerializedName("mobilephone")
	public String mobile; // 回复用户自己
	
	@SerializedName("mobilephoneto")
	public String replyPhone; // 回复哪个用户
	
	@SerializedName("headImg")
	public String avatar;
	
	@SerializedName("reply_id")
	public int id;
	
	@SerializedName("reply_type")
	public int type;
	
	@SerializedName("createTime")
	public String createdDate;

}
