/*
 * Key names for a make-friend request, four keys in all, with token and userid among them.
 */
package com.dorlavo.beiligong;

public final class K$request$MakeFriend {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String idlist_ja = "idlist";
    public static final String content_s = "content";
}
