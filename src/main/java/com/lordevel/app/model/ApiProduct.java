/*
 * Groups a list of ProductBean entries under the product type they belong to.
 */
package com.lordevel.app.model;

import java.util.List;

public class ApiProduct {
	
	/**商品类型（参考商品类型api）*/
	public int type;
	
	public List<ProductBean> list;
	
}
