/*
 * Holds two keys, "notifyinfo" and "personinfo", like FriendApply's pair.
 */
package com.dorlavo.beiligong;

public final class K$notify$DelFriendProcess {
    public static final String notifyinfo_jo = "notifyinfo";
    public static final String personinfo_jo = "personinfo";
}
