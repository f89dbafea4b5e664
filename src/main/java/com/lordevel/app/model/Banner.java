/*
 * Banner entry with a product id, order number, name, image URL and forward URL, all stored as
 * strings.
 */
package com.lordevel.app.model;

public class Banner {
	public String pid;
	public String orderNo;
	public String pName;
	public String imgUrl;
	public String forwardUrl;
}
