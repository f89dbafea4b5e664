/*
 * Request body for an application. Term and amount default to the string "0" when not set.
 */
package com.lordevel.app.model;

public class Apply {
	public String proId; //产品id
	public String loanTerms = "0";
	public String loanAmount = "0";
	public int source;
	public int applyType;
	/**商品类型（参考商品类型api）*/
	public int type;
}
