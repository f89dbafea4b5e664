/*
 * Product review summary read by Gson: the score from productSorce, per-tag counts from
 * statusCount and the comments from productCommentList.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProRemark {

	@SerializedName("productSorce")
	public float sorce;
	
	@SerializedName("statusCount")
	public List<TagCount> tags; // 包含标签数量
	
	@SerializedName("productCommentList")
	public List<Remark> list;

}
