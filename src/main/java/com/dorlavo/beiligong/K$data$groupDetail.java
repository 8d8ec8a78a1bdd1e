/*
 * Holds four key constants; each value is the constant name without its suffix.
 */
package com.dorlavo.beiligong;

public final class K$data$groupDetail {
    
    public static final String source_i = "source";
    public static final String type_i = "type";

    public static final String groupId_s = "groupId";

    public static final String groupName_s = "groupName";
}
