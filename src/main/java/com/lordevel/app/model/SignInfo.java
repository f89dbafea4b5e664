/*
 * Daily sign-in result read by Gson: a message, the streak length, the sign-in type, the streak
 * gift flag and the points from addJF.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class SignInfo {

	@SerializedName("msg")
	public String desc;
	@SerializedName("conseqSignInDay")
	public int days; // 连续签到天数
	@SerializedName("qdType")
	public int type; // 1首次打卡、2正常打卡、3补签（提示今日已签到）
	@SerializedName("isReceiveSenvenDay")
	public int isGetGift; // 是否领取连续签到奖励 1是
	@SerializedName("addJF")
	public int score;

}
