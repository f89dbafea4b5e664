/*
 * Three int flags read under their own names: showTelecom, showAmount and showBar.
 */
package com.lordevel.app.model;

/** Mine */
public class Mine {
	public int showTelecom;
	public int showAmount;
	public int showBar;
}
