/*
 * Key names for resetting a password by username; no token key is used.
 */
package com.dorlavo.beiligong;

public final class K$request$ResetPasswd {
    public static final String username_s = "username";
    public static final String newpasswd_s = "newpasswd";
}
