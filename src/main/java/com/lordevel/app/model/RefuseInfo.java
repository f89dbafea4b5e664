/*
 * Summary of refused applications: two counts, an auto-popup flag and the list of RefuseApply
 * entries.
 */
package com.lordevel.app.model;

import java.util.List;

public class RefuseInfo {

	public int refuseCount; // 申请被拒件数
	
	public int doubleCount; // 退还双倍数量

	public boolean isAlert; // 是否自动弹窗
	
	public List<RefuseApply> list; // 申请被拒列表

}
