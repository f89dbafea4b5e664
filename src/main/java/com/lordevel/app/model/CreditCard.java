/*
 * Credit card offer with logo, card name, bank link, introduction and apply total. The total stays
 * a string as returned.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** CreditCard */
public class CreditCard {
	public int id;
	@SerializedName("logoUrl")
	public String logo;
	@SerializedName("cardName")
	public String name;
	@SerializedName("bankUrl")
	public String url;
	@SerializedName("introduce")
	public String desc;
	@SerializedName("applyTotal")
	public String total;
}
