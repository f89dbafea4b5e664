/*
 * Ranking row: position from rank, phone ending from mobileEnd, and invite count from inviteNum.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

/** InviteRank */
public class InviteRank {
	@SerializedName("rank")
	public String order;
	@SerializedName("mobileEnd")
	public String mobile;
	@SerializedName("inviteNum")
	public String num;
}
