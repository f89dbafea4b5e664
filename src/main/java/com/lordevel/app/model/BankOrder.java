/*
 * Response to a bank order call. The orderNo key fills id, while orderId is kept as a separate
 * field.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

public class BankOrder {
	@SerializedName("orderNo")
	public String id;
	public String orderId;
	public String code;
	public String message;
}
