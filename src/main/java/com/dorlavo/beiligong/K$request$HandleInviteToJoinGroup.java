/*
 * Holds six key-name constants: groupid, action, reason and type, then userid and token; the
 * action and reason values match the keys in HandleMakeFriend.
 */
package com.dorlavo.beiligong;

public final class K$request$HandleInviteToJoinGroup{
		// groupid groupname description icon type yyyyMMddHHmmss
		public final static String groupid_s = "groupid";
		public final static String action_i = "action"; // 1 - 接受 2 - 拒绝
		public final static String reason_s = "reason";
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
