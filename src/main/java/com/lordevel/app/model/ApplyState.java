/*
 * Wraps one boolean, isCanLoan, read by Gson under the same name.
 */
package com.lordevel.app.model;

public class ApplyState {
	public boolean isCanLoan;
}
