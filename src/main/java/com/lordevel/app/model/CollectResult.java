/*
 * Data-collection reply holding its type and the operator_code value, stored as code.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class CollectResult {
	/**采集类型, 1: 开启服务, 2: 进度查询*/
	public String type;
	@SerializedName("operator_code")
	public String code;
}
