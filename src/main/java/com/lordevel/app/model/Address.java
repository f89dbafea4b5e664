/*
 * Serializable shipping address mapped by Gson. The SerializedName annotations rename the server's
 * keys to shorter field names.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
	/**
	 * Gson fills id from either the id or the addressId key, whichever the response carries.
	 */
	@SerializedName(value = "id", alternate = "addressId")
	public int id;
	@SerializedName("prov")
	public String province;
	public String city;
	@SerializedName("region")
	public String area;
	@SerializedName("detailAddress")
	public String detail;
	@SerializedName("consignee")
	public String people;
	public String mobile;
}
