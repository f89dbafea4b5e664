/*
 * Serializable name and phone pair, with phone read from the mobile key.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfo implements Serializable {
	public String name;
	@SerializedName("mobile")
	public String phone;
}
