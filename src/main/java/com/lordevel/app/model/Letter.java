/*
 * Index letter grouping the cities under it, read from child.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Letter {
	public String name;
	@SerializedName("child")
	public List<City> citys;
}
