/*
 * Holds five distinct string key constants, each valued as the constant name without its suffix,
 * so type_i is "type".
 */
package com.dorlavo.beiligong;

public final class K$data$chooseResult {
    
    public static final String type_i = "type";
    public static final String departmentid_s = "departmentid";
    public static final String classid_s = "classid";
    public static final String courseid_s = "courseid";
    public static final String keyword_s = "keyword";
    
}
