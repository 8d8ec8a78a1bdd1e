/*
 * Holds six key-name constants: action, otherid, groupid and type, then userid and token; here the
 * type key sits in a field named type_s, not type_i.
 */
package com.dorlavo.beiligong;

// id： 群id
	// type：群类型，1代表基本，2代表高级，3讨论组，4学院官方,5社团基本，6社团高级
	public final class K$request$HandleJoinGroup{
		public final static String action_i = "action";// 1 - 接受 0 - 拒绝 3 忽略
		public final static String otherid_s = "otherid";
		public final static String groupid_s = "groupid";
		public final static String type_s = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
