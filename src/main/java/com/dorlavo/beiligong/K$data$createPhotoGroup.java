/*
 * Holds four key constants, each of whose string value exactly matches its own constant name,
 * suffix included.
 */
package com.dorlavo.beiligong;

public final class K$data$createPhotoGroup {
    
    public static final String srcSelectContact_ja = "srcSelectContact_ja";
    
    public static final String srcPhotoGroup_ja = "srcPhotoGroup_ja";
    
    public static final String srcGroupId_s = "srcGroupId_s";
    public static final String srcGroupName_s = "srcGroupName_s";
}
