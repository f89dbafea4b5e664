/*
 * Leaf entry of the region tree: a numeric id and a name, listed under City.areaList.
 */
package com.lordevel.app.model;

public class Area {
	public long id;
	public String name;
}
