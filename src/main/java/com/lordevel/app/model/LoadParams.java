/*
 * Paging and filter values for a list query: page, type, amount bounds and term bounds.
 */
package com.lordevel.app.model;

/** LoadParams */
public class LoadParams {
	public int page;
	public String type;
	public String minAmount;
	public String maxAmount;
	public int minTerm;
	public int maxTerm;
}
