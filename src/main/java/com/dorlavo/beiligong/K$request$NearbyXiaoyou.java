/*
 * Key names for a NearbyXiaoyou page request, with latitude and longitude keys besides token,
 * userid and page.
 */
package com.dorlavo.beiligong;

public final class K$request$NearbyXiaoyou {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String page_i = "page";
    public static final String latitude_d = "latitude";
    public static final String longitude_d = "longitude";
}
