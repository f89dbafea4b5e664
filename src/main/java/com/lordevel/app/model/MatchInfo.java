/*
 * Holds a title and a minute value, both as strings.
 */
package com.lordevel.app.model;

public class MatchInfo {
	/*title:描述， minute：分钟，null：没有*/
	public String title;
	public String minute;
}
