/*
 * Holds four keys, userid, title, content and iconimg, each valued without its suffix.
 */
package com.dorlavo.beiligong;

public final class K$notify$SystemMessageProcess$systeminfo {
    public static final String userid_s = "userid";
    public static final String title_s = "title";
    public static final String content_s = "content";
    public static final String iconimg_s = "iconimg";
}
