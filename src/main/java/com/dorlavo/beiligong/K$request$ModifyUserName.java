/*
 * Key names for changing the account name, with token and userid alongside.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyUserName {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String accountame_s = "accountame";
}
