/*
 * Key names for posting a titled broadcast to one organization; like the member search class, it
 * is not final.
 */
package com.dorlavo.beiligong;

/** 发布校级组织广播 */
public class K$request$PublishOfficialOrganizationBroadcast {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String organizationid_s = "organizationid";
	public static final String title_s = "title";
	public static final String content_s = "content";
}
