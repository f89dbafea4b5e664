/*
 * An image URL read from the logo key, plus text content.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** FollowWx */
public class FollowWx {
	@SerializedName("logo")
	public String imageUrl;
	public String content;
}
