/*
 * Named group of ProductBean loans, read from simpleLoanEntities.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** CreditBasic */
public class CreditBasic {
	public String name;
	@SerializedName("simpleLoanEntities")
	public List<ProductBean> list;
}
