/*
 * Holds one key, "friendid", the same value that myPhoto uses.
 */
package com.dorlavo.beiligong;

public final class K$data$userInfoDetailActivity {

    public static final String friendid_s = "friendid";
}
