/*
 * Holds nine key constants with distinct values; most drop the name's suffix, so type_i is "type",
 * while icon has no suffix at all.
 */
package com.dorlavo.beiligong;

public final class K$data$favoritePhotoScan {
    
    public static final String index_i = "index";
    public static final String favorid_s = "favorid";
    public static final String photoid_s = "photoid";
    public static final String newstitle_s = "newstitle";
    public static final String detailurl_s = "detailurl";
    public static final String imgurl_s = "imgurl";
    public static final String publishtime_s = "publishtime";
    public static final String type_i = "type";
    public static final String icon = "icon";
}
