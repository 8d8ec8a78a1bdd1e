/*
 * Holds two keys matching the values of DelFriendProcess's pair.
 */
package com.dorlavo.beiligong;

public final class K$notify$FriendApplyProcess {
    public static final String notifyinfo_jo = "notifyinfo";
    public static final String personinfo_jo = "personinfo";
}
