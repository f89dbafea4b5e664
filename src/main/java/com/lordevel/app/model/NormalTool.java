/*
 * Tool entry holding int icon, name and special values.
 */
package com.lordevel.app.model;

public class NormalTool {
	public int icon;
	public int name;
	public int special;
}
