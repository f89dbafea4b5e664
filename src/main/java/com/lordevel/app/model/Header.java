/*
 * Response header with time, code, type and description, used as the header of HttpRes.
 */
package com.lordevel.app.model;

public class Header {
	public String rspTime;
	public String rspCode;
	public int rspType;
	public String rspDesc;
}
