/*
 * Holds five key-name constants: action, otherid and reason, then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$HandleMakeFriend{
		public final static String action_i = "action";// 0 拒绝 1 同意 3 忽略
		public final static String otherid_s = "otherid";
		public final static String reason_s = "reason";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
