/*
 * Holds four constants, and photoid and commentid lack the _s suffix the other two fields carry.
 */
package com.dorlavo.beiligong;

public final class K$request$DeletePhotoComment{
		public final static String photoid = "photoid";
		public final static String commentid = "commentid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
