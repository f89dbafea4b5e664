/*
 * Image verification response. The code key fills id, data holds the image as a Base64 string, and
 * oldUserFlag is read as is.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** ImageVerifyCode */
public class ImageVerifyCode {
	@SerializedName(value = "code")
	public int id;
	public String verify;
	@SerializedName("data")
	public String base64;
	public String desc;
	public boolean oldUserFlag;
}
