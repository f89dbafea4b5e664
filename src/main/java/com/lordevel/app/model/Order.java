/*
 * Record of an exchanged item, combining item details with delivery address fields. It reuses the
 * keys of Goods and Address, such as detailPicPath, exchangeProcess, prov and region. Here
 * costScore fills point, and consignee maps to username instead of people.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** Order 海淘订单*/
public class Order {
	@SerializedName("orderId")
	public String id;
	public String desc;
	public String name;
	@SerializedName("detailPicPath")
	public String detailImage;
	public String detail;
	@SerializedName("costScore")
	public String point;
	@SerializedName("exchangeProcess")
	public String flow;
	public String mobile;
	@SerializedName("detailAddress")
	public String detailAddress;
	public String city;
	@SerializedName("region")
	public String area;
	@SerializedName("prov")
	public String province;
	@SerializedName("consignee")
	public String username;
	@SerializedName("createTime")
	public String createdDate;
}
