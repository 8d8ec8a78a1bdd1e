/*
 * Holds three keys; huodongDetailUrl's value is just "DetailUrl", not the full name.
 */
package com.dorlavo.beiligong;

public final class K$data$huodongDetail {
    
    public static final String huodongId_s = "huodongId";
    public static final String huodongInfo = "huodongInfo";
    public static final String huodongDetailUrl = "DetailUrl";
}
