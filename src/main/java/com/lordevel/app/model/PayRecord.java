/*
 * One purchase record read by Gson; the createdate, costScore, picture and orderId keys fill
 * createdDate, point, image and id.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class PayRecord {

	public String name; // 商品名称
	
	@SerializedName("createdate")
	public String createdDate;
	
	@SerializedName("costScore")
	public String point; // 预期消费积分
	
	@SerializedName("picture")
	public String image;
	
	@SerializedName("orderId")
	public String id;

}
