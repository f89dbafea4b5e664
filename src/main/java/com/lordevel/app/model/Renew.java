/*
 * A renewal offer: the date, product name, and current and original price from renamed keys, plus
 * an isRenew flag.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class Renew {

	@SerializedName("renewDate")
	public String date;
	
	@SerializedName("productName")
	public String name;
	
	@SerializedName("nowPrice")
	public String price; // 现价
	
	@SerializedName("originalPrice")
	public String marketPrice; // 原价
	
	public boolean isRenew;

}
