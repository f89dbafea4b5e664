/*
 * Draw result, where the title key becomes desc and the prize key becomes position.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class LuckyResult {
	@SerializedName("title")
	public String desc;
	@SerializedName("prize")
	public int position;
}
