/*
 * Holds two keys; srcSkipPageName_s maps to "skipPageName", dropping its prefix and suffix.
 */
package com.dorlavo.beiligong;

public final class K$data$login {

    public static final String srcSkipPageName_s = "skipPageName";
    public static final String type_i = "type";
}
