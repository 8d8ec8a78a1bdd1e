/*
 * Key names for a log-out request: the user id and token.
 */
package com.dorlavo.beiligong;

public final class K$request$LogOut {
    public static final String userid_s = "userid";
    public static final String token_s = "token";
}
