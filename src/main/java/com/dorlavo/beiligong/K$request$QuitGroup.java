/*
 * Key names for leaving a group or organization, chosen by the codes noted on type_i.
 */
package com.dorlavo.beiligong;

public final class K$request$QuitGroup {
	public static final String token_s = "token";
    public static final String userid_s = "userid";
    /** 0群聊 1组织*/
    public static final String type_i = "type";
    public static final String groupid_s = "groupid";
}
