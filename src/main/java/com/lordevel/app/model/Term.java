/*
 * A named term range with minimum and maximum terms as ints.
 */
package com.lordevel.app.model;

public class Term {

	public String name;
	public int minTerms;
	public int maxTerms;

}
