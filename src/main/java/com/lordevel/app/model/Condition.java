/*
 * Filter options for product lists: sort orders, tags, terms and amount ranges. Each is a list of
 * small nested option classes.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Condition {
	
	public List<Order> orderList;
	@SerializedName("typeList")
	public List<Type> tagList;
	@SerializedName("termsList")
	public List<Term> termList;
	public List<Amount> amountList;
	
	public static class Type {
		public String id;
		@SerializedName("name")
		public String tagName;
	}
	
	public static class Order {
		public String name;
		public String value;
	}
	
	/**
	 * The bounds stay strings as returned, matching the string minAmount and maxAmount in
	 * LoadParams.
	 */
	public static class Amount {
		public String name;
		public String minAmount;
		public String maxAmount;
	}
	
}
