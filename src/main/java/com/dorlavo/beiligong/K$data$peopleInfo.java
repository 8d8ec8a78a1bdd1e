/*
 * Holds two keys, each valued as its name without the final suffix.
 */
package com.dorlavo.beiligong;

public final class K$data$peopleInfo {

    public static final String srcFrom_i = "srcFrom";
    public static final String srcPeopleFriendId_s = "srcPeopleFriendId";
}
