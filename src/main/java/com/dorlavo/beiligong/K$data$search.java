/*
 * Holds two keys, "data" and "type", valued without the names' suffixes.
 */
package com.dorlavo.beiligong;

public final class K$data$search {

    public static final String data_ja = "data";
    public static final String type_i = "type";
}
