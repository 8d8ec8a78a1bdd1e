/*
 * Holds the same three keys, "type", "time", "reserve", as SystemMessageProcess$notifyinfo.
 */
package com.dorlavo.beiligong;

public final class K$notify$DeleteTaolunzuProcess$notifyinfo {
    public static final String type_i = "type";
    public static final String time_s = "time";
    public static final String reserve_s = "reserve";
}
