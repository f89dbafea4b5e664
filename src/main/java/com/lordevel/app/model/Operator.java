/*
 * Holds a website string and a token string.
 */
package com.lordevel.app.model;

public class Operator {
	public String website;
	public String token;
}
