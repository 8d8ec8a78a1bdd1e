/*
 * Key names for changing a password: the old and new passwords together with the token and user
 * id.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyPasswd {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String oldpasswd_s = "oldpasswd";
    public static final String newpasswd_s = "newpasswd";
}
