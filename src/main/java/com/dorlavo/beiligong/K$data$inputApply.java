/*
 * Holds three keys, two of them, "title" and "key", also in infoChange.
 */
package com.dorlavo.beiligong;

public final class K$data$inputApply {
    
    public static final String text_s = "text";
    public static final String title_s = "title";
    public static final String key_s = "key";
}
