/*
 * Holds one key, "data", shared in value with schoolAlbumDetail's data_jo.
 */
package com.dorlavo.beiligong;

public final class K$data$onlineSurveyDetail {

    public static final String data_jo = "data";
}
