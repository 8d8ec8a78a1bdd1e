/*
 * Holds two keys, "data" and "come", valued without the names' suffixes.
 */
package com.dorlavo.beiligong;

public final class K$data$zixunDetail {
    
    public static final String data_jo = "data";
    public static final String come_i = "come";
}
