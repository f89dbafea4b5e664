/*
 * A comment filter tag with an id, a name and an isShowTime flag.
 */
package com.lordevel.app.model;

public class Tag {

	public int id;
	public String name;
	public int isShowTime; // 1按时间 0按状态

}
