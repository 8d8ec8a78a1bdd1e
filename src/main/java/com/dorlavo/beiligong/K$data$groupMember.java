/*
 * Holds six key constants, each the name minus its suffix; the last three share values with
 * selectContact's constants of the same names.
 */
package com.dorlavo.beiligong;

public final class K$data$groupMember {
    
    public static final String type_i = "type";
    public static final String groupId_s = "groupId";
    public static final String groupName_s = "groupName";

    public static final String banSelectIds_list = "banSelectIds";
    public static final String useBanSelectIds_i = "useBanSelectIds";
    public static final String xuanChuLiFangShi_i = "xuanChuLiFangShi";
}
