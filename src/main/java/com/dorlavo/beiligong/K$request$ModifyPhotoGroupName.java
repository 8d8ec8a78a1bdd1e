/*
 * Key names for renaming a photo group: the group id and its new name, plus token and userid.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyPhotoGroupName {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String photogroupid_s = "photogroupid";
    public static final String photogroupname_s = "photogroupname";
}
