/*
 * Holds four key-name constants: the visible and verifywhenadd flags, then the userid and token
 * pair.
 */
package com.dorlavo.beiligong;

public final class K$request$ContactsSetting{
		// 0 允许所有人  1 仅限好友
		public final static String  visible_i = "visible";
		// 1-需要验证 0-不需要验证
		public final static String verifywhenadd_i = "verifywhenadd";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
