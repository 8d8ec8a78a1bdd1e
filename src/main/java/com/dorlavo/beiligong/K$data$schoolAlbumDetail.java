/*
 * Holds one key, "data", also used by onlineSurveyDetail and zixunDetail.
 */
package com.dorlavo.beiligong;

public final class K$data$schoolAlbumDetail {
    
    public static final String data_jo = "data";
}
