/*
 * Holds five key-name constants: groupid, idlist and type, then the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$DelGroupMember{
		public final static String groupid_s = "groupid";
		public final static String idlist_ja = "idlist";
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
