/*
 * Holds four key-name constants: otherid and type first, then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$GetPersonalInfo{
		public final static String otherid_s = "otherid";
		// 0--用户查看自己的个人首页 1-- 别人查看用户首页
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
