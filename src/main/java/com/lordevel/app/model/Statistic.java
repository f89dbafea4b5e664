/*
 * Pairs a product id with a channel name for statistics.
 */
package com.lordevel.app.model;

public class Statistic {

	public int id; // 产品id
	public String channel; // 渠道名称

}
