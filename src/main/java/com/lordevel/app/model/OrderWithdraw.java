/*
 * Wraps the instalments that Gson reads from the signInfors key as a list of OrderTerm objects.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderWithdraw {
	
	@SerializedName("signInfors")
	public List<OrderTerm> list;

}
