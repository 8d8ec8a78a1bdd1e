/*
 * Holds three keys; only albumid_s keeps its suffix in the string value.
 */
package com.dorlavo.beiligong;

public final class K$data$textAlbumActivity {
    
    public static final String friendid_s = "friendid";
    public static final String albumid_s = "albumid_s";
    public static final String type_i = "type";
}
