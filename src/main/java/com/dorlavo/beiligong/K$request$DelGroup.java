/*
 * Holds four key-name constants: groupid and type, then the userid and token pair.
 */
package com.dorlavo.beiligong;

// groupid:为0表示批量删除，1 解散（群主），或 退群（成员） ；2 为学院群组 time
	public final class K$request$DelGroup{
		public final static String groupid_s = "groupid";
		public final static String type_i = "type";
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
