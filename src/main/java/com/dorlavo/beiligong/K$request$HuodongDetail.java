/*
 * Holds the huodongid key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$HuodongDetail{
		public final static String huodongid_s = "huodongid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
