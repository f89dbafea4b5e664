/*
 * The icon link and label for one category entry.
 */
package com.lordevel.app.model;

public class TypeList {

	public String iconUrl;
	public String iconName;

}
