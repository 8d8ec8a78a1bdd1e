/*
 * Holds the photoid key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$DeletePhotoDetail{
		public final static String photoid_s = "photoid";

		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
