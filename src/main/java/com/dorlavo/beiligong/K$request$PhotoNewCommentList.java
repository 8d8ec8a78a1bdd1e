/*
 * Key names for listing new photo comments; token and userid only.
 */
package com.dorlavo.beiligong;

/** ViewPhotoCommentCount*/
public final class K$request$PhotoNewCommentList {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
}
