/*
 * One points entry: the points gained, the time read from createtime, and a title.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class PointIncome {

	public int score; // 所得积分
	
	@SerializedName("createtime")
	public String createdTime; // 获取时间
	public String title;

}
