/*
 * Holds three keys; its banSelectIds_list value keeps the suffix, unlike groupMember's.
 */
package com.dorlavo.beiligong;

public final class K$data$qunMemberSelect {
    
    public static final String groupId_s = "groupId";
    public static final String type_i = "type";
    public static final String banSelectIds_list = "banSelectIds_list";
}
