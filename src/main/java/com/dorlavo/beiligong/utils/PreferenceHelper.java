package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * It is SharePreference utilities and you can use for read/write datas.
 * 
 */

public class PreferenceHelper {
	
	/**
	 * 
	 * Write data to SharePreference
	 *
	 * @param context
	 * @param key
	 * @param flag
	 */
	public static void writeString(Context context, String key, String flag,String PREFERENCE_NAME){
		// Unlike the other methods, this one takes the preferences file name as its last argument.
		// Swapping it with key compiles but writes to another file.
		SharedPreferences preference=context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, flag);
		// commit writes to disk before returning, so a read straight after sees the value. Its
		// success flag is ignored.
		editor.commit();
	}
	
	/**
	 * 
	 * Write data to SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @param flag
	 */
	public static void write(Context context, String KEY, String key,int flag) {
		// KEY names the private preferences file and key the entry inside it. A value can only be
		// read back with the same pair.
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, flag);
		editor.commit();
	}

	/**
	 * 
	 * Write data to SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @param flag
	 */
	public static void write(Context context, String KEY, String key,boolean flag) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(key, flag);
		editor.commit();
	}
	
	/**
	 * 
	 * Write String to SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @param flag
	 */
	public static void write(Context context, String KEY, String key,String flag) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, flag);
		editor.commit();
	}
	
	/**
	 * Get String from SharedPreference
	 *
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @param PREFERENCE_NAME
	 * @return
	 */
	public static String getString(Context context, String key, String defaultValue,String PREFERENCE_NAME) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// defaultValue is returned only when the key is absent. A key stored with another type
		// throws ClassCastException instead.
		return preference.getString(key, defaultValue);
	}

	/**
	 * 
	 * Read data from SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @return
	 */
	public static int readInt(Context context, String KEY, String key) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0. Use the overload with a default to
		// tell them apart.
		int result = preference.getInt(key, 0);
		return result;
	}
	
	/**
	 * 
	 * Read data from SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static int readInt(Context context, String KEY, String key,int defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		int result = preference.getInt(key, defaultValue);
		return result;
	}
	
	public static String readString(Context context, String KEY, String key) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		String result = preference.getString(key, null);
		return result;
	}
	
	/**
	 * 
	 * Read String from SharedPreference
	 * @param context
	 * @param KEY
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String readString(Context context, String KEY, String key,String defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		String result = preference.getString(key, defaultValue);
		return result;
	}

	/**
	 * 
	 * Remove a value on the SharedPreference
	 *
	 * @param context
	 * @param KEY
	 * @param key
	 */
	public static void remove(Context context, String KEY, String key) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Removing an absent key changes nothing, but commit still runs.
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Read data from SharedPreference
	 * 
	 * @param context
	 * @param KEY
	 * @param key
	 * @return
	 */
	public static boolean readBoolean(Context context, String KEY, String key) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		// A missing key reads as false.
		boolean result = preference.getBoolean(key, false);
		return result;
	}
	
	/**
	 * Read data from SharedPreference
	 * 
	 * @param context
	 * @param KEY
	 * @param key
	 * @param Defaultvalue
	 * @return
	 */
	public static boolean readBoolean(Context context, String KEY, String key,boolean Defaultvalue) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		boolean result = preference.getBoolean(key, Defaultvalue);
		return result;
	}

	/**
	 * 
	 * Clean SharedPreference
	 *
	 * @param context
	 * @param KEY
	 */
	public static void clean(Context context, String KEY) {
		SharedPreferences preference = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Removes every entry in the file named KEY, not a single key. Other files are untouched.
		editor.clear();
		editor.commit();
	}
}
