/*
 * Message and time strings read from the msg and time keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class LuckyWheel {
	@SerializedName(value = "msg")
	public String text;
	@SerializedName(value = "time")
	public String minute;
}
