/*
 * Key names for TypeList; unlike most classes here, the constant names carry no _s or _i ending.
 */
package com.dorlavo.beiligong;

public final class K$request$TypeList {
    public static final String token = "token";
    public static final String userid = "userid";
    /** 1饭堂，2小卖部，3衣物，4二手，5失物，6上架 */
    public static final String type = "type";
}
