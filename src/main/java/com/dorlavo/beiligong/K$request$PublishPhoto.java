/*
 * Key names for publishing a photo post: text content, image URLs, issimi and photo group ids,
 * besides token and userid.
 */
package com.dorlavo.beiligong;

public final class K$request$PublishPhoto {
	
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String content_s = "content";
    public static final String imgurllist_ja = "imgurllist";
    public static final String issimi_i = "issimi";
    public static final String photogroupids_ja = "photogroupids";
}
