/*
 * Holds four key-name constants: groupid and page, then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$DongtaiList{
		public final static String groupid_s = "groupid";
		public final static String page_i = "page";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
