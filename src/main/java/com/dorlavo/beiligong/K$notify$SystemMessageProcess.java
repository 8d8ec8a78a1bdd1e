/*
 * Holds two keys; its second is "systeminfo" rather than "groupinfo" or "personinfo".
 */
package com.dorlavo.beiligong;

public final class K$notify$SystemMessageProcess {
    public static final String notifyinfo_jo = "notifyinfo";
    public static final String systeminfo_jo = "systeminfo";
}
