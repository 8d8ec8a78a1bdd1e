/*
 * Holds only the userid and token key-name constants.
 */
package com.dorlavo.beiligong;

/** 
 　* 获得威海的积分清单 
 */
public final class K$request$Jifenqingdan{
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
