/*
 * Holds one key, equal in value to selectContact's selectMember_ja constant.
 */
package com.dorlavo.beiligong;

public final class K$data$notShareMyPhotos {
    
    public static final String selectMember_ja = "selectMember_ja";
}
