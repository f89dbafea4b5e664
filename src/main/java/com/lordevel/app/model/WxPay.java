/*
 * WeChat Pay order parameters that Gson reads from lowercase keys such as appid, partnerid and
 * prepayid.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class WxPay {

	public String orderNo;
	
	
	@SerializedName("appid")
	public String appId;
	
	
	@SerializedName("partnerid")
	public String partnerId;
	
	
	@SerializedName("prepayid")
	public String prepayId;
	
	/**
	 * package is a Java keyword, so that JSON key is mapped onto packageValue.
	 */
	@SerializedName("package")
	public String packageValue;
	
	
	@SerializedName("noncestr")
	public String nonceStr;
	public String timestamp;
	public String sign;
	
	/**
	 * Prints every field, sign included, for debugging.
	 */
	@Override
	public String toString() {
		return "WxPay{" +
				"orderNo='" + orderNo + '\'' +
				", appId='" + appId + '\'' +
				", partnerId='" + partnerId + '\'' +
				", prepayId='" + prepayId + '\'' +
				", packageValue='" + packageValue + '\'' +
				", nonceStr='" + nonceStr + '\'' +
				", timestamp='" + timestamp + '\'' +
				", sign='" + sign + '\'' +
				'}';
	}
}
