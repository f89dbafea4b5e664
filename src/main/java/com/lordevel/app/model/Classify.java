/*
 * Serializable category entry whose logo BannerImageLoader displays. The name, remark and address
 * keys become title, desc and url.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Classify */
public class Classify implements Serializable {
	public String id;
	public String type;
	public String logo;
	@SerializedName("name")
	public String title;
	@SerializedName("remark")
	public String desc;
	@SerializedName("address")
	public String url;
}
