/*
 * Holds four key-name constants (organizationid, page, token and userid) in a class that, unlike
 * most siblings, is not final.
 */
package com.dorlavo.beiligong;

public class K$request$GetOfficialOrganizationDetail{
		public final static String organizationid_s = "organizationid";
		public final static String page_i = "page";
		public final static String token_s = "token";
		public final static String userid_s = "userid";
	}
