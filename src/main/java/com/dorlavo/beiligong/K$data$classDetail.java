/*
 * Holds two key constants, "type" and "detailId", with distinct values.
 */
package com.dorlavo.beiligong;

public final class K$data$classDetail {
    
    public static final String type_i = "type";
    public static final String detailId_s = "detailId";
}
