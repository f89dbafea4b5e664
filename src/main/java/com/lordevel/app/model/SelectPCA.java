/*
 * Three lists, each nested one level deeper than the last, for province, city and area picker
 * data; all start empty.
 */
package com.lordevel.app.model;

import java.util.ArrayList;

//省市区联动
public class SelectPCA {

	public ArrayList<String> proviceList = new ArrayList<String>();
	public ArrayList<ArrayList<String>> cityList = new ArrayList<ArrayList<String>>();
	public ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<ArrayList<ArrayList<String>>>();

}
