/*
 * Holds one key whose value, suffix included, equals its constant name.
 */
package com.dorlavo.beiligong;

public final class K$data$taolunzhuEdit {
    
    public static final String srcId_s = "srcId_s";
}
