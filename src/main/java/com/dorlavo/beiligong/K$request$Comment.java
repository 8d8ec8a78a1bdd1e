/*
 * Holds six key-name constants: photo, comment and friend ids with the comment text, then userid
 * and token.
 */
package com.dorlavo.beiligong;

public final class K$request$Comment{
		public final static String photoid_s = "photoid";
		public final static String commentcontent_s = "commentcontent";
		public final static String commentid_s = "commentid";
		public final static String friendid_s = "friendid";

		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
