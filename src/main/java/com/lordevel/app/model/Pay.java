/*
 * Data for one payment, including the Bank to use; it is Serializable so the whole object can be
 * stored or passed on as one value.
 */
package com.lordevel.app.model;

import java.io.Serializable;

public class Pay implements Serializable {

	public String token;
	public String orderId;
	public int type; // 0vip 1续期 2还款
	public String name;
	public String amount;
	public int renew; //renew 0支付 1退还
	public String vipText;
	public String vipLastTime;
	public String vipMonth;
	
	public Bank bank;

}
