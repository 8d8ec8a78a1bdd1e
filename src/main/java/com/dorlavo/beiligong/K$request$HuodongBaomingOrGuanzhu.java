/*
 * Holds four key-name constants: huodongid and type, then the userid and token pair.
 */
package com.dorlavo.beiligong;

// type--0 关注 1 报名
	public final class K$request$HuodongBaomingOrGuanzhu{
		public final static String huodongid_s = "huodongid";
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
