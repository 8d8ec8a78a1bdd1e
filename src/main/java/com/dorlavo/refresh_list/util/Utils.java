/*
 * Static helpers that turn "&#NNN;" numeric entities into characters, convert URL query strings to
 * and from Android Bundles, find resource ids by reflecting on the app's generated R classes, and
 * fill "{key}" placeholders from a map. parseUrl runs both the query and the fragment through
 * decodeUrl. getResourceString depends on getIdByReflection, so a failed lookup shows a toast
 * first and then returns an error text.
 */
package com.dorlavo.refresh_list.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class Utils {
	public static final String RefreshListView = "RefreshListView";
	public static final String RefreshListView_auto_load_more = "RefreshListView_auto_load_more";
	public static final String RefreshListView_head_refresh_view_state = "RefreshListView_head_refresh_view_state";
	public static final String RefreshListView_more_view_state = "RefreshListView_more_view_state";
	public static final String refresh_head = "refresh_head";
	public static final String refresh_footer_more = "refresh_footer_more";
	public static final String pull_to_refresh_progress = "pull_to_refresh_progress";
	public static final String arrow = "arrow";
	public static final String head_arrowImageView = "head_arrowImageView";
	public static final String head_progressBar = "head_progressBar";
	public static final String head_tipsTextView = "head_tipsTextView";
	public static final String head_lastUpdatedTextView = "head_lastUpdatedTextView";
	public static final String load_more = "load_more";

	/**
	 * Splitting on ";" leaves at most one entity in each piece, and the semicolons never reach the
	 * output; the text after "&#" must be decimal or parseInt throws NumberFormatException.
	 * Example: "A&#66;C" splits into "A&#66" and "C", giving "A" + 'B' + "C" = "ABC".
	 */
	public static String UnicodeToGBK(String str) {

		String[] aa = str.split(";");
		String asciStr = "";
		for (int i = 0; i < aa.length; i++) {
			char test;
			int index = aa[i].indexOf("&#");
			String part = aa[i];
			if (index >= 0) {
				if (index > 0) {
					// plain text before the "&#" entity is kept as it is
					asciStr = asciStr + part.substring(0, index);
					part = part.substring(index);
				}
				test = (char) Integer.parseInt(part.replace("&#", ""));
				asciStr = asciStr + test;
			} else {
				asciStr = asciStr + aa[i];
			}
		}
		return asciStr;
	}

	/**
	 * Parse a URL query and fragment parameters into a key-value bundle.
	 * 
	 * @param url
	 *            the URL to parse
	 * @return a dictionary bundle of keys and values
	 */
	public static Bundle parseUrl(String url) {
		try {
			URL u = new URL(url);
			Bundle b = decodeUrl(u.getQuery());
			// Fragment pairs are merged after query pairs, so a key that appears in both keeps the
			// fragment's value: "?a=1#a=2" gives a="2".
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	public static Bundle decodeUrl(String form) {
		Bundle params = new Bundle();
		if (form != null) {
			String array[] = form.split("&");
			for (String parameter : array) {
				// Only the text between the first and second "=" is kept ("k=a=b" gives "a"), a
				// pair with no "=" maps to "", and a repeated key keeps its last value.
				String v[] = parameter.split("=");
				params.putString(URLDecoder.decode(v[0]),
						v.length > 1 ? URLDecoder.decode(v[1]) : "");
			}
		}
		return params;
	}

	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Pairs come out in the Bundle's key order, joined by "&" with no leading separator.
		for (String key : parameters.keySet()) {
			if (first)
				first = false;
			else
				sb.append("&");
			sb.append(URLEncoder.encode(key) + "="
					+ URLEncoder.encode(parameters.getString(key)));
		}
		return sb.toString();
	}

	/**
	 * 反射获得资源id
	 * 
	 * @param type
	 *            资源所属类型,例如:string,drawable,layout
	 * @param name
	 *            资源名称
	 */
	public static int getIdByReflection(Context context, String type,
			String name) {
		int resId = 0;
		try {
			// Builds the name of the app's nested R class, such as "<package>.R$string", and reads
			// the named static field; getInt ignores its argument because the field is static.
			Class c = Class.forName(context.getPackageName() + ".R$" + type);
			java.lang.reflect.Field field = c.getField(name);
			resId = field.getInt(name);
		} catch (Exception e) {
			Log.e("RefreshListView Error", e.getMessage());
			Toast toast = Toast.makeText(context,
					"resource not found, " + e.getMessage(),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 150);
			toast.show();
		}
		return resId;
	}

	/**
	 * 反射获得资源id集合
	 * 
	 * @param type
	 *            资源所属类型,例如:string,drawable,layout
	 * @param name
	 *            资源名称
	 */
	public static int[] getIdByReflectionList(Context context, String type,
			String name) {
		int[] resIdList = null;
		try {
			Class c = Class.forName(context.getPackageName() + ".R$" + type);
			java.lang.reflect.Field field = c.getField(name);
			// Same lookup, but the field must hold an int[]; on failure it logs and shows the same
			// toast, then returns null.
			resIdList = (int[]) field.get(name);
		} catch (Exception e) {
			Log.e("RefreshListView Error", e.getMessage());
			Toast toast = Toast.makeText(context,
					"resource not found, " + e.getMessage(),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 150);
			toast.show();
		}
		return resIdList;
	}

	/**
	 * 反射获取字符串资源
	 */
	public static String getResourceString(Context context, String resName) {
		String str = null;
		try {
			str = context.getResources().getString(
					getIdByReflection(context, "string", resName));
		} catch (Exception e) {
			e.printStackTrace();
			str = "resource not found, " + e.getMessage();
		}
		return str;
	}

	/**
	 * Replaces each "{key}" with map.get(key), and a key not in the map stays as "{key}"; with
	 * name→Ann, "Hi {name}!" becomes "Hi Ann!".
	 */
	public static String parseMap(Map<String, String> map, String descStr) {
		int pos1 = descStr.indexOf("{", 0);
		if (pos1 == -1)
			return descStr;
		String strTmp = descStr;
		String strParsed = "";
		while (pos1 != -1) {
			strParsed += strTmp.substring(0, pos1);
			strTmp = strTmp.substring(pos1);
			pos1 = 0;
			int pos2 = strTmp.indexOf("}", pos1);
			if (pos2 == -1) {
				// An unclosed "{" is dropped and the text after it is kept: "a{b" yields "ab".
				strTmp = strTmp.substring(pos1 + 1);
				break;
			}
			String key = strTmp.substring(pos1 + 1, pos2);
			String value = map.get(key);
			if (value != null) {
				strParsed += value;
			} else {
				strParsed += '{' + key + '}';
			}

			if (pos2 >= strTmp.length() - 1) {
				strTmp = "";
				break;
			} else {
				strTmp = strTmp.substring(pos2 + 1);
			}

			pos1 = strTmp.indexOf("{");
		}
		strParsed += strTmp;
		return strParsed;
	}
}
