/*
 * One push message that Gson reads from the theme, content, type, createdate and typevalue keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class PushInfo {

	@SerializedName("theme")
	public String title; // 消息标题
	public String content; // 消息内容
	public int type; // 消息跳转类型 1url 2产品 3客户信息 4h5  5welfare
	
	@SerializedName("createdate")
	public String createdDate;
	
	@SerializedName("typevalue")
	public String typeValue; // 消息类型对应值

	/**
	 * Builds a debug string from title, content, type and typeValue; createdDate is left out.
	 */
	@Override
	public String toString() {
		return "PushInfo{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", type=" + type +
				", typeValue='" + typeValue + '\'' +
				'}';
	}
}
