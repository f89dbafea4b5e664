/*
 * A single int status that defaults to 0 when not set.
 */
package com.lordevel.app.model;

public class State {

	public int complete; // 0未填1填写
}
