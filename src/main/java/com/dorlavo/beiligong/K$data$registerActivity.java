/*
 * Holds three keys, each valued as its constant name minus the suffix.
 */
package com.dorlavo.beiligong;

public final class K$data$registerActivity {
    public static final String key_s = "key";
    public static final String values_s = "values";
    public static final String content_s = "content";
}
