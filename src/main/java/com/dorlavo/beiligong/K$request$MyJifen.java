/*
 * Key names for MyJifen; only token and userid are needed.
 */
package com.dorlavo.beiligong;

public final class K$request$MyJifen {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
}
