/*
 * Key names for editing group info. The same "type" and "groupid" key texts also appear in the
 * join-group and quit-group classes.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyGroupInfo {
	public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String type_i = "type";
    public static final String groupid_s = "groupid";
    public static final String groupname_s = "groupname";
    public static final String description_s = "description";
    public static final String groupiconurl_s = "groupiconurl";
    
}
