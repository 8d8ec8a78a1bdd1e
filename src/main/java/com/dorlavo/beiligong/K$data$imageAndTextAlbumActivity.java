/*
 * Holds five key constants, each valued as its name without the suffix; the "pagefrom" value
 * matches selectContact's pagefrom_s.
 */
package com.dorlavo.beiligong;

public final class K$data$imageAndTextAlbumActivity {
    
    public static final String photoid_s = "photoid";
    public static final String time_s = "time";
    public static final String index_s = "index";
    public static final String friend_s = "friend";
    public static final String pagefrom_s = "pagefrom";
}
