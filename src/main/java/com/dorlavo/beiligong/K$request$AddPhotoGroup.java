/*
 * Holds five key-name constants: three for the photo group, then the userid and token pair that
 * recurs in many request classes here.
 */
package com.dorlavo.beiligong;

public final class K$request$AddPhotoGroup{
		public final static String ids_ja = "ids";
		public final static String photogroupname_s = "photogroupname";
		public final static String photogroupid_s = "photogroupid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
