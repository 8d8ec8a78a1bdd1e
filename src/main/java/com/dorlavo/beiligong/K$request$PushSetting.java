/*
 * Key names for push settings: pushtoken, devicetype and the status codes noted on status_i.
 * pushtoken is a key distinct from "token".
 */
package com.dorlavo.beiligong;

public final class K$request$PushSetting {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String pushtoken_s = "pushtoken";
    public static final String devicetype_i = "devicetype";
    /** 0正常接收、1不接收，2夜间不接收 */
    public static final String status_i = "status";
}
