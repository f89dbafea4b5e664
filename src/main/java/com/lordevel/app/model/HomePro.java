/*
 * Item with an id, content, and a title read from theme.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** HomePro */
public class HomePro {
	public int id;
	@SerializedName("theme")
	public String title;
	public String content;
}
