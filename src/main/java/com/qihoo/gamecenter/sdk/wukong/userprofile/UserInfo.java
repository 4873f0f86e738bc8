/*
 * Holds a host's profile fields for display; getDescription turns the fan count into the line
 * shown under the name, with "0" when fans is null.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

/**
 * A host's profile as the user info request answers it (see UserInfoResult).
 */
public class UserInfo {
	public String qid;
	public boolean female;
	public String nickname;
	public String avatar;
	public boolean followed;
	/** The fan count, formatted for display. */
	public String fans;
	/** The room's announcement. */
	public String notice;
	public String roomId;

	/** The line under the name: the fan count. */
	public String getDescription() {
		return "粉丝：" + (fans == null ? "0" : fans);
	}
}
