/*
 * Holds three constants: page_i sends pageIndex, and the token key sits in zToken_s.
 */
package com.dorlavo.beiligong;

public final class K$request$GetFocusNews{
		public final static String page_i = "pageIndex";
		public final static String userid_s = "userid";
		public final static String zToken_s = "token";
	}
