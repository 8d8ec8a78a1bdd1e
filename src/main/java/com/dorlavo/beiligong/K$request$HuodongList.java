/*
 * Holds four key-name constants: typeid and page, then the userid and token pair.
 */
package com.dorlavo.beiligong;

//typeid -1 是所有活动  0 威海  1 北理工  学院id
	public final class K$request$HuodongList{
		public final static String typeid_s = "typeid";
		public final static String page_i = "page";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
