/*
 * Holds two keys with the same values as AddToGroupProcess's pair.
 */
package com.dorlavo.beiligong;

public final class K$notify$AddToTaolunzuProcess {
    public static final String notifyinfo_jo = "notifyinfo";
    public static final String groupinfo_jo = "groupinfo";
}
