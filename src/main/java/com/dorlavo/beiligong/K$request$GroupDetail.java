/*
 * Holds four key-name constants: groupid and type, then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$GroupDetail{
		public final static String groupid_s = "groupid";
		public final static String type_i = "type";// 2是 学院群
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
