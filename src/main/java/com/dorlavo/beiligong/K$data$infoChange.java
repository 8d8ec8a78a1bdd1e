/*
 * Holds three key constants valued "title", "info" and "key".
 */
package com.dorlavo.beiligong;

public final class K$data$infoChange {

    public static final String title_s = "title";
    public static final String info_ja = "info";
    public static final String key_s = "key";
}
