/*
 * Persists one set of login credentials (user name, password and login type) in two separate
 * SharedPreferences files, a main one and a business copy, each reached through its own lazily
 * created static handle. Every writer and getter first calls the matching instance method with the
 * given Context, so callers need no setup step. The writers store under the three public key
 * constants, and the getters take the key to look up as an argument.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储登录用户的信息
 * 
 */

public class LoginUtil {
	private static final String LOGIN_INFO = "com.dorlavo.beiligong.view.huihua";
	private final static String LOGIN_BUSINESS_INFO = "login_business_info";
	
	public final static String LOGIN_USERNAME = "USER_NAME";
	public final static String LOGIN_PASSWORD = "USER_PASSWD";
	public final static String LOGIN_TYPE = "USER_TYPE";
	/**
	 * Cached by the first instance call and kept for the life of the process; Contexts passed in
	 * on later calls are ignored.
	 */
	private static SharedPreferences preference = null;
	private static SharedPreferences preferenceBusiness = null;

	public static void instance(Context context) {
		if (preference == null) {
			preference = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
		}
	}
	
	public static void instanceBusiness(Context context) {
		if (preferenceBusiness == null) {
			preferenceBusiness = context.getSharedPreferences(LOGIN_BUSINESS_INFO, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 写入用户登录信息
	 * 
	 * @param context
	 * @param name
	 * @param pwd
	 * @param type
	 */
	public static void writeLoginInfo(Context context, String name, String pwd,
			int type) {
		instance(context);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString(LOGIN_USERNAME, name);
		edit.putString(LOGIN_PASSWORD, pwd);
		edit.putInt(LOGIN_TYPE, type);

		// commit saves synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}

	/**
	 * 获得用户名
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getUserName(Context context, String key) {
		instance(context);
		// A missing key yields an empty string here, while getUserPassword yields null for the
		// same case, so callers must handle both.
		String name = new String();
		if (preference.contains(key)) {
			name = preference.getString(key, null);
		}
		return name;

	}

	/**
	 * 获得密码
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getUserPassword(Context context, String key) {
		instance(context);
		String name = null;
		if (preference.contains(key)) {
			name = preference.getString(key, null);
		}
		return name;

	}

	/**
	 * 获得登录的方式
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getLoginType(Context context, String key) {
		instance(context);
		// -1 means no login type has been stored under this key.
		int type = -1;
		if (preference.contains(key)) {
			type = preference.getInt(key, -1);
		}
		return type;
	}
	
	/**
	 * 存储一份账号数据
	 * @param context
	 * @param name
	 * @param pwd
	 * @param type
	 */
	public static void writeLoginBusinessInfo(Context context, String name, String pwd,
			int type) {
		instanceBusiness(context);
		SharedPreferences.Editor edit = preferenceBusiness.edit();
		edit.putString(LOGIN_USERNAME, name);
		edit.putString(LOGIN_PASSWORD, pwd);
		edit.putInt(LOGIN_TYPE, type);

		edit.commit();
	}
	
	public static String getBusinessUserName(Context context, String key) {
		instanceBusiness(context);
		// Same empty-string default as getUserName, but read from the business file.
		String name = "";
		if (preferenceBusiness.contains(key)) {
			name = preferenceBusiness.getString(key, null);
		}
		return name;

	}

	/**
	 * 获得密码
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getBusinessUserPassword(Context context, String key) {
		instanceBusiness(context);
		String name = null;
		if (preferenceBusiness.contains(key)) {
			name = preferenceBusiness.getString(key, null);
		}
		return name;

	}

	/**
	 * 获得登录的方式
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getBusinessLoginType(Context context, String key) {
		instanceBusiness(context);
		int type = -1;
		if (preferenceBusiness.contains(key)) {
			type = preferenceBusiness.getInt(key, -1);
		}
		return type;
	}
}
