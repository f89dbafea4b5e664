/*
 * Home page header data: top banners, info lines, and three Classify lists read from typeBanner,
 * loanList and middleBanner. The nested BannerBean and Info classes hold the first two lists'
 * entries.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 首页头部 */
public class HomeHeadBean {
	public List<BannerBean> banner;
	public List<Info> info;
	@SerializedName("typeBanner")
	public List<Classify> classifyList;
	@SerializedName("loanList")
	public List<Classify> tags;
	@SerializedName("middleBanner")
	public List<Classify> classifyImages;
	
	public static class BannerBean {
		public String id;
		public String type;
		public String name;
		public String value;
		public String logo;
		public String url;
	}
	
	public static class Info {
		public String value;
	}
	
}
