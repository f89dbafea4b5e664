/*
 * A single product tag whose text Gson reads from the tagName key.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductTag implements Serializable {

	@SerializedName("tagName")
	public String name;

}
