/*
 * Key names for editing a user's profile fields, from contact details to work and personal data,
 * plus the token and userid that accompany most requests here.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyPersonInfo {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
    public static final String sign_s = "sign";
    public static final String wechat_s = "wechat";
    public static final String idcard_s = "idcard";
    public static final String qq_s = "qq";
    /**
     * Unlike every other key in this class, this value begins with a capital letter; keep it
     * exactly as written, since the value, not the constant name, is the key text.
     */
    public static final String province_s = "Province";
    public static final String sex_i = "sex";
    public static final String area_s = "area";
    public static final String company_s = "company";
    public static final String companyadd_s = "companyadd";
    public static final String mobile_s = "mobile";
    public static final String position_s = "position";
    public static final String worktypeid_s = "worktypeid";
    public static final String username_s = "username";
    public static final String hobbit_s = "hobbit";
    public static final String birthday_s = "birthday";
    public static final String email_s = "email";
}
