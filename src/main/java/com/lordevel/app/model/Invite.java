/*
 * Invitation page data: the user's own stats from myInvite, the reward records and the rank list.
 */
package com.lordevel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Invite */
public class Invite {
	@SerializedName("myInvite")
	public InviteInfo info;
	@SerializedName("reward")
	public List<InviteRecord> records;
	@SerializedName("rank")
	public List<InviteRank> ranks;
}
