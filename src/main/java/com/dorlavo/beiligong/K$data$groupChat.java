/*
 * Holds seven key constants; six values equal their names, but want_to_send_resource_s is
 * "resource_s", unlike selectContact's constant of that name.
 */
package com.dorlavo.beiligong;

public final class K$data$groupChat {
    
    public static final String source_i = "source_i";
    public static final String myGroupItem_jo = "myGroupItem_jo";
    public static final String group_ids = "group_ids";
    public static final String isFromCreat_b = "isFromCreat_b";
    public static final String isTaolunzu_b = "isTaolunzu_b";
    public static final String xuanzheMemberList_ja = "xuanzheMemberList_ja";
    public static final String want_to_send_resource_s = "resource_s";
}
