/*
 * Holds the remaining and used application counts, read from needNo and alreadyNo, and a list of
 * recommended products.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Refuse {
	
	@SerializedName("needNo")
	public int max; // 还能申请的产品数量
	
	@SerializedName("alreadyNo")
	public int applyCount; // 申请过的
	
	public List<ProductBean> list; // 推荐列表

}
