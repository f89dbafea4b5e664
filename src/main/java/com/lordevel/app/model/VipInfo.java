package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One VIP plan read by Gson. The type, nowPrice, originalPrice, startDate, endDate and applyNo
 * keys map onto month, amount, marketAmount, startTime, lastTime and applyCount, all as strings.
 */
public class VipInfo implements Serializable {

	@SerializedName("type")
	public String month;
	
	@SerializedName("nowPrice")
	public String amount; // 现价
	
	@SerializedName("originalPrice")
	public String marketAmount; // 原价
	
	@SerializedName("startDate")
	public String startTime;
	
	@SerializedName("endDate")
	public String lastTime;
	
	@SerializedName("applyNo")
	public String applyCount;
	
	public String discount; // 折扣
	
	public int id;

}
