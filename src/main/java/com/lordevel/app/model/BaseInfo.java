/*
 * Serializable profile form that travels as JSON, covering identity, credit, family and employment
 * answers. Several fields are renamed from the server's keys, for example liveStyle to familyWay
 * and jobAge to companyYear.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseInfo implements Serializable {
	public String userId;
	public String name;
	public String idCard;
	@SerializedName("creditRecord")
	public String cardRecord;
	public String userPhone;
	public String isGjj;
	public String isSb;
	public String isCreditCard;
	public String zmSorce;
	@SerializedName("particleLoan")
	public String loan; //another company loan
	public String role; //1:student;2:not student
	public String city;
	public String education;
	@SerializedName("carProduction")
	public String car;
	public String income;
	@SerializedName("isMarry")
	public int familyMarry = -1;
	@SerializedName("liveStyle")
	public int familyWay = -1;
	@SerializedName("liveTime")
	public int familyYear = -1;
	@SerializedName("liveCity")
	public String familyCity;
	@SerializedName("liveAddress")
	public String familyAddress;
	@SerializedName("workUnitFullName")
	public String companyName;
	@SerializedName("companyType")
	public int companyIndustry = -1;
	@SerializedName("jobAge")
	public int companyYear = -1;
	@SerializedName("companyCity")
	public String companyCity;
	@SerializedName("companyAddress")
	public String companyAddress;
}
