/*
 * Serializable mall item. The score, exchangeProcess, picture and detailPicPath keys fill point,
 * flow, image and detailImage, and payType comes from the lowercase paytype key.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Goods */
public class Goods implements Serializable {
	public int id;
	public String name;
	public String detail;
	@SerializedName("score")
	public String point;
	@SerializedName("exchangeProcess")
	public String flow;
	@SerializedName("picture")
	public String image;
	@SerializedName("detailPicPath")
	public String detailImage;
	/**商品类型标签：1-话费充值，2-ETC,3-声葫芦会员,4-积分换美元,5-免费停车,6-商城优惠券"*/
	@SerializedName("paytype")
	public int payType;
	/**商品类型：1-M币，2-积分*/
	public int type;
}
