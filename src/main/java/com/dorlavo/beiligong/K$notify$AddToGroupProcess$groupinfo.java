/*
 * Holds five keys, each valued as its name minus suffix, identical to
 * AddToTaolunzuProcess$groupinfo's set of values.
 */
package com.dorlavo.beiligong;

public final class K$notify$AddToGroupProcess$groupinfo {
    public static final String groupid_s = "groupid";
    public static final String groupname_s = "groupname";
    public static final String iconimg_s = "iconimg";
    public static final String userid_s = "userid";
    public static final String content_s = "content";
}
