/*
 * Update check result: version, description and download link under snake_case names, plus url and
 * desc read from updateUrl and updateDesc.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class Version {

	public String latest_version; // 版本号
	public String update_desc; // 更新内容
	public String download_url; // 下载链接
	public int type; // 是否强制更新 2不强制
	
	@SerializedName("updateUrl")
	public String url;
	
	@SerializedName("updateDesc")
	public String desc;

}
