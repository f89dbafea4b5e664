/*
 * Contact row with id, name, mobile and relationship, plus an int type code.
 */
package com.lordevel.app.model;

public class Contact {
	public int id;
	public String name;
	public String mobile;
	public String relationship;
	/**0-短信-1-本人-2-其他*/
	public int type;
}
