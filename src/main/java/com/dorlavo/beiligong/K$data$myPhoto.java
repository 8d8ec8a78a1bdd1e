/*
 * Holds one key, "friendid", the same value userInfoDetailActivity uses.
 */
package com.dorlavo.beiligong;

public final class K$data$myPhoto {
    
    public static final String friendid_s = "friendid";
}
