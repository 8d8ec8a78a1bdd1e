/*
 * Holds three key-name constants: grpsettings, whose per-group element layout is noted beside it,
 * then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$GroupSetting{
		public final static String grpsettings_ja = "grpsettings";// 每一个元素是{"groupid":15,"limit":300,"type":1}
		                                                          // groupid ：群组id limit：每日限制条数 0为限制
		                                                          // type：0-被动限制 1主动限制
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
