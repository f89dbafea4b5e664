/*
 * Two public strings with no logic; either may be null until set.
 */
package com.lordevel.app.model;

/**
 * 简单适配内容：标题+描述(可以没有)
 * 
 */
public class Simple {
	
	public String title;
	public String desc;

}
