/*
 * Key names for a paged position search by type, industry, recruiting kind and city.
 */
package com.dorlavo.beiligong;

public final class K$request$PostionSearchList {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String page_i = "page";
	public static final String positiontypeids_s = "positiontypeid";
	/**
	 * The value is "keywords", so the constant's name does not match the key text.
	 */
	public static final String positonname_s = "keywords";
	public static final String zhaopingtypeids_s = "zhaopingtypeids";
	public static final String hangyetypeids_s = "hangyetypeids";
	public static final String cityid_ja = "cityid";
	
}
