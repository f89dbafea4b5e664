/*
 * Wallet details with balance, bound phone and card data; cardInfo fills bankDesc, and list fills
 * bankList with Bank objects.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletInfo {

	public String balanceAmount;
	
	@SerializedName("bindMobile")
	public String mobile;
	
	public String bankName;
	public String bankLogo;
	public String cardLast;
	public String withdrawLimit;
	
	@SerializedName("cardInfo")
	public String bankDesc;
	
	@SerializedName("list")
	public List<Bank> bankList;
	
	public int walletCardId; // 钱包卡id
	public int needOnceAgainBindCard;

}
