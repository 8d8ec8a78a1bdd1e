/*
 * Holds one string key constant whose value equals its own name.
 */
package com.dorlavo.beiligong;

public final class DazhaohuExtras {
    public static final String src_from_i = "src_from_i";
}
