package com.dorlavo.beiligong.utils;

import java.util.List;

import org.json.JSONObject;

/** Input checks and small string helpers. */
public class StringTools {

	/** Only digits (or empty). */
	public static boolean getCheckNumber(String text) {
		return text != null && text.matches("[0-9]*");
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** A mainland mobile number: 11 digits starting with 1[3-9]. */
	public static boolean checkPhone(String text) {
		return text != null && text.matches("1[3-9][0-9]{9}");
	}

	/** Only Chinese characters. */
	public static boolean checkNameChese(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5]+");
	}

	/** The list with the item at position replaced by value. */
	public static List<String> getList(List<String> list, String value, int position) {
		list.set(position, value);
		return list;
	}

	/** result.error_code of a server answer ("200" = ok), "" if it cannot be read. */
	public static String getString(String response) {
		try {
			return new JSONObject(response).getJSONObject("result").optString("error_code");
		} catch (Exception e) {
			return "";
		}
	}
}
