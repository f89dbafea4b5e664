/*
 * City node of the location tree. Its name comes from name or areaName, and its areas are nested
 * under child.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
	/* id 为 areaId，parentId 为 areaCode */
	@SerializedName(value = "name", alternate = "areaName")
	public String name;
	public long id;
	public String parentId;
	@SerializedName("child")
	public List<Area> areaList;
	
	/**
	 * Gson can use this no-argument constructor. The String constructor creates a name-only city,
	 * leaving id, parentId and areaList unset.
	 */
	public City() {}
	
	public City(String name) {
		this.name = name;
	}
}
