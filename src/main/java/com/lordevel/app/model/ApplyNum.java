/*
 * Holds a single applyNum string read from a response.
 */
package com.lordevel.app.model;

public class ApplyNum {
	public String applyNum;
}
