/*
 * Payload pairing a session id and order number with the list of contacts to submit.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** ContactObj */
public class ContactObj {
	public String sessionId;
	@SerializedName("noOrder")
	public String orderNo;
	public List<ContactInfo> contacts;
}
