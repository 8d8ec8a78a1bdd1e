/*
 * Holds four key-name constants with the same values as GetOfficialOrganizationDetail, but in a
 * final class.
 */
package com.dorlavo.beiligong;

public final class K$request$GetOrganizationDetail{
		public final static String organizationid_s = "organizationid";
		public final static String page_i = "page";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
