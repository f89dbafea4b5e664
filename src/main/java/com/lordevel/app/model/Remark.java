/*
 * One product comment read by Gson, with author, avatar, date, text, score and its replies. Each
 * entry also carries the total comment count from commentsum.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Remark implements Serializable {

	@SerializedName("commentid")
	public int id;
	
	@SerializedName("userName")
	public String mobile; // 用户
	
	@SerializedName("headImg")
	public String image; // 头像
	
	@SerializedName("createTime")
	public String date;
	
	@SerializedName("comment")
	public String content; // 评论内容
	
	
	@SerializedName("comuserid")
	public String userId;
	
	/**
	 * Nested replies read from the recomment key.
	 */
	@SerializedName("recomment")
	public List<Reply> replies;
	
	
	public float score;

	@SerializedName("commentsum")
	public int total; //评论总数量
	
	public String status; // 状态
	
}
