/*
 * Holds only the userid and token key-name constants.
 */
package com.dorlavo.beiligong;

/** 
 　* 获得威海的积分制度 
 */
public final class K$request$JifenZhidu{
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
