/*
 * Holds one key constant, userid_s, whose string value is "userid".
 */
package com.dorlavo.beiligong;

public final class K$data$personinfoItem {
    public static final String userid_s = "userid";
}
