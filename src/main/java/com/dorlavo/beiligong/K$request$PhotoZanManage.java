/*
 * Key names for PhotoZanManage, the same four keys as the photo detail request.
 */
package com.dorlavo.beiligong;

public final class K$request$PhotoZanManage {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String photoid_s = "photoid";
    public static final String friendid_s = "friendid";
}
