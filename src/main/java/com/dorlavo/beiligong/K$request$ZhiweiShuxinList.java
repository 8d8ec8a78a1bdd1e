/*
 * Key names for ZhiweiShuxinList, using the type codes noted on type; the constant names lack the
 * usual ending.
 */
package com.dorlavo.beiligong;

public final class K$request$ZhiweiShuxinList {
    public static final String token = "token";
    public static final String userid = "userid";
    /** 1招聘，2书信 */
    public static final String type = "type";
}
