/*
 * Serializable set of application prerequisites, with one int flag per requirement. Further
 * requirements are nested in ConditionOther.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyCondition implements Serializable {
	
	@SerializedName(value = "signBindCard")
	public int isBindCard;
	/**
	 * The sginSesame and sginRealName keys are matched exactly as spelled. Changing the spelling
	 * would leave these fields at 0.
	 */
	@SerializedName(value = "sginSesame")
	public int isZmf;
	@SerializedName(value = "signCarrierOperator")
	public int isOperator;
	@SerializedName(value = "signConnectPerson")
	public int isContact;
	@SerializedName(value = "sginRealName")
	public int isRealName;
	
	@SerializedName(value = "others")
	public ConditionOther other;
	
}
