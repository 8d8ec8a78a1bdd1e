/*
 * Holds three keys, each valued as its constant name without the suffix.
 */
package com.dorlavo.beiligong;

public final class K$data$schoolPictureScan {
   
    public static final String index_i = "index";
    public static final String album_id_s = "album_id";
    public static final String imageUrl_ja = "imageUrl";
}
