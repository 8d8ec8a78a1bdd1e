/*
 * Key names for a paged keyword search of an organization's members; unlike most classes here, it
 * is not final.
 */
package com.dorlavo.beiligong;

public class K$request$OrganizationMemberSearch {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String organizationid_s = "organizationid";
	public static final String page_i = "page";
	public static final String keyword_s = "keyword";
}
