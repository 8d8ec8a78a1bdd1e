/*
 * Key names for uploading coordinates; its longitude key text differs from the one in the
 * NearbyXiaoyou keys, so the two are not interchangeable.
 */
package com.dorlavo.beiligong;

public final class K$request$UploadLocale {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String lontitude_d = "lontitude";
    public static final String latitude_d = "latitude";
}
