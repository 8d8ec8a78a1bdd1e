/*
 * Key names for managing who cannot view the user's photos; type_i picks the operation by the
 * codes noted beside it.
 */
package com.dorlavo.beiligong;

/** MemberPhotoClosePerson*/
public final class K$request$ManageCannotLookMyPhoto {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    /** 0添加 1删除*/
    public static final String type_i = "type";
    public static final String ids_ja = "ids";
}
