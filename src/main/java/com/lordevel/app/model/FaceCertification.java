/*
 * Face verification outcome. resultCode holds one of the listed codes, and resultDesc holds its
 * message.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class FaceCertification {
	/**
	 * 100-身份证通用识别失败<br/>
	 * 101-人脸识别失败（认证失败）<br/>
	 * 102-活体失败<br/>
	 * 103-服务异常<br/>
	 * 104-比对相似度<br/>
	 * */
	@SerializedName("resultCode")
	public int code;
	@SerializedName("resultDesc")
	public String desc;
}
