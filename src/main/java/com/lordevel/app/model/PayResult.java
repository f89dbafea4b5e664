package com.lordevel.app.model;

public class PayResult {

	public int code; // 错误码
	public String desc; // 错误描述
	/**
	 * Success is read from status, separately from the code and desc pair.
	 */
	public int status; // 1成功

}
