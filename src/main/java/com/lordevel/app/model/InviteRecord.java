/*
 * Reward record with rank, date, reward text, and an int status from rewardStatus.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** InviteRecord */
public class InviteRecord {
	@SerializedName("invitePersonRank")
	public String num;
	@SerializedName("rankDate")
	public String term;
	public String reward;
	@SerializedName("rewardStatus")
	public int status;
}
