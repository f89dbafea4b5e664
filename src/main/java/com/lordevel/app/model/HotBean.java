/*
 * Minimal id and name pair, both strings.
 */
package com.lordevel.app.model;

/** HotBean */
public class HotBean {
	public String id;
	public String name;
}
