/*
 * Holds one key, equal in value to createPhotoGroup's srcGroupName_s constant.
 */
package com.dorlavo.beiligong;

public final class K$data$editPhotoGroupName {
    
    public static final String srcGroupName_s = "srcGroupName_s";
}
