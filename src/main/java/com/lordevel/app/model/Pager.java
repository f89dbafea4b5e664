/*
 * Paging parameters: 15 items per page unless changed, with startIndex at 0 until set.
 */
package com.lordevel.app.model;

public class Pager {

	public int pageSize = 15; // 每页分页数
	public int startIndex; // 分页起始数

}
