package com.lordevel.app.model;

public class VipDynamic {

	public String name; // 购买会员的用户手机号与姓名
	public String time; // 时间
	/**
	 * image is an int, not a link, unlike the String images elsewhere.
	 */
	public int image; // 头像

}
