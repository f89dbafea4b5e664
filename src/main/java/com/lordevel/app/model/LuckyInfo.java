/*
 * Wheel slot pairing a drawable resource id with its location. Note that the constructor takes the
 * drawable first.
 */
package com.lordevel.app.model;

public class LuckyInfo {
	public int location;
	public int drawable;
	
	public LuckyInfo(int drawable, int location) {
		this.drawable = drawable;
		this.location = location;
	}
	
}
