/*
 * Holds two keys, "groupid" and "state", without the names' suffixes.
 */
package com.dorlavo.beiligong;

public final class K$data$setVisibleActivity {

    public static final String groupid_ja = "groupid";
    public static final String state_i = "state";
}
