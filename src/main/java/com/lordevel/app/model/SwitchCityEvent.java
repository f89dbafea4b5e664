/*
 * A city selection event whose constructor fills city, province and address from string resources.
 */
package com.lordevel.app.model;

import android.content.res.Resources;

import com.lordevel.app.R;
import com.lordevel.app.act.CustomApplication;

import java.io.Serializable;

// 选择当地城市
public class SwitchCityEvent implements Serializable {

	public double lat, lng;
	public String city;
	public String locationCity;
	public String province;
	public String address;

	/**
	 * CustomApplication.getInstance() must be ready before this runs. locationCity starts equal to
	 * city, and lat and lng stay 0.0 until assigned.
	 */
	public SwitchCityEvent() {
		Resources resources = CustomApplication.getInstance().getApplicationContext().getResources();
		city = resources.getString(R.string.home_city);
		locationCity = city;
		province = resources.getString(R.string.home_province);
		address = resources.getString(R.string.jp_no_location);
	}

}
