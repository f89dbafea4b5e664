/*
 * Serializable bank card record. Its id comes from bankId or walletCardId, and the other bank
 * fields are renamed from their bank-prefixed keys.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Bank */
public class Bank implements Serializable {
	@SerializedName(value = "bankId", alternate = "walletCardId")
	public int id;
	@SerializedName("bindMobile")
	public String mobile;
	@SerializedName("bankName")
	public String name;
	@SerializedName("bankLogo")
	public String logo;
	@SerializedName("bankCode")
	public String code;
	public String cardInfo;
	public String cardLast;
	public int needOnceAgainBindCard;
}
