/*
 * Holds three keys whose values, groupid, groupname and iconimg, drop the _s suffix.
 */
package com.dorlavo.beiligong;

public final class K$notify$TuichuTaolunzuProcess$groupinfo {
    public static final String groupid_s = "groupid";
    public static final String groupname_s = "groupname";
    public static final String iconimg_s = "iconimg";
}
