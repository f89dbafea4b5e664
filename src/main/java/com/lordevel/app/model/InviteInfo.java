/*
 * Invite and gold counts as strings, defaulting to "0" when absent.
 */
package com.lordevel.app.model;

/** InviteInfo */
public class InviteInfo {
	public String inviteNum = "0";
	public String goldNum = "0";
}
