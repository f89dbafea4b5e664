/*
 * Result of a signing request, mapping resultCode, resultRedirectURL and resultDesc to short field
 * names.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class ApplyInfo {
	/**resultCode=0-签约成功；resultCode=1-用户取消签约；resultCode=2-其他失败；resultCode=3-签约中**/
	@SerializedName("resultCode")
	public int code;
	@SerializedName("resultRedirectURL")
	public String url;
	@SerializedName("resultDesc")
	public String desc;
}
