/*
 * A province with id and name, and the cities Gson reads from the child key.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {

	public String id;
	public String name;
	
	@SerializedName("child")
	public List<City> cities;

}
