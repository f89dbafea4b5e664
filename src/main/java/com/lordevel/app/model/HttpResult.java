/*
 * Generic response envelope. Each field accepts several key names, so a response using ret,
 * retCode or code fills the same ret field, and likewise for message and data.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class HttpResult<T> {
	@SerializedName(value = "ret", alternate = {"retCode", "code"})
	public int ret;
	@SerializedName(value = "msg", alternate = {"retMsg", "detail", "message", "desc"})
	public String msg;
	@SerializedName(value = "contents", alternate = {"retData", "data"})
	public T data;
}
