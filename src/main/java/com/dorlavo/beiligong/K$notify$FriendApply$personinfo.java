/*
 * Holds four keys; FriendApplyProcess$personinfo has the same four plus "action".
 */
package com.dorlavo.beiligong;

public final class K$notify$FriendApply$personinfo {
    public static final String userid_s = "userid";
    public static final String username_s = "username";
    public static final String iconimg_s = "iconimg";
    public static final String content_s = "content";
}
