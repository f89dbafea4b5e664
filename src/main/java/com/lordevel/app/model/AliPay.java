/*
 * Gson model of a payment response: a status code and description, plus the return URL and the
 * merchant order number under renamed keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class AliPay {
	public int code;
	public String desc;
	@SerializedName("returnURL")
	public String url;
	@SerializedName("merchantOutOrderNo")
	public String orderNo;
}
