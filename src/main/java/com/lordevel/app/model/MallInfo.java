/*
 * Serializable mall page data: score, delivery address, banner image from picPath, and the Goods
 * list.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** MallInfo */
public class MallInfo implements Serializable {
	public String score;
	public Address address;
	@SerializedName("picPath")
	public String banner;
	public List<Goods> goods;
}
