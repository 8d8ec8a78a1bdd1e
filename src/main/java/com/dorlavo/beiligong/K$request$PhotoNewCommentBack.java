/*
 * Key names for the PhotoNewCommentBack request, naming one newmessageid.
 */
package com.dorlavo.beiligong;

public final class K$request$PhotoNewCommentBack {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String newmessageid_s = "newmessageid";
}
