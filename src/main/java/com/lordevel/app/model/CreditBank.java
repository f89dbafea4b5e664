/*
 * Bank entry whose bankName, logoUrl and progressUrl keys map to name, logo and url.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** CreditBank */
public class CreditBank {
	public int id;
	@SerializedName("bankName")
	public String name;
	@SerializedName("logoUrl")
	public String logo;
	@SerializedName("progressUrl")
	public String url;
}
