/*
 * Every reader starts from HashMap.get(key) and converts what it finds: numbers are parsed from
 * text, and JSON is wrapped or parsed. When a conversion fails, the reader returns the default or
 * null instead of throwing. The byte-array, int-array and list getters are plain casts, so they
 * throw ClassCastException when the value has another type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parameter bag of a page (see PageRouter) and of a request (see NetUtil): a map with typed helpers.
 * Missing values read as "" (strings), 0 / false (numbers) and null (objects).
 */
public class PageParams extends HashMap<String, Object> {

	public PageParams() {
	}

	public PageParams(int capacity) {
		super(capacity);
	}

	public String getString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defValue) {
		Object value = get(key);
		return value == null ? defValue : value.toString();
	}

	/**
	 * A Number is truncated by intValue. Anything else is parsed from its trimmed text: " 12 "
	 * gives 12, while "1.5", "abc" or a missing key (toString on null throws) give defValue.
	 */
	public int getInt(String key, int defValue) {
		Object value = get(key);
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public int getInt(String key) { return getInt(key, 0); }

	public boolean getBoolean(String key) {
		Object value = get(key);
		// A Boolean is taken as it is. Otherwise the text "true" or any non-zero integer counts as
		// true, so "1" gives true and "yes" gives false.
		return value instanceof Boolean ? (Boolean) value : "true".equals(value) || getInt(key) != 0;
	}

	public byte[] getByteArray(String key) {
		return (byte[]) get(key);
	}

	public JSONObject getJSONObject(String key) {
		Object value = get(key);
		try {
			return value == null || value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getJSONArray(String key) {
		Object value = get(key);
		try {
			return value == null || value instanceof JSONArray ? (JSONArray) value : value instanceof List
					? new JSONArray((List<?>) value) : new JSONArray(value.toString());
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String key) {
		return (List<String>) get(key);
	}

	public ArrayList<String> getStringArrayList(String key) {
		List<String> list = getStringList(key);
		// A stored ArrayList is returned as the same instance, so changes to it show in the bag;
		// any other List is copied.
		return list == null || list instanceof ArrayList ? (ArrayList<String>) list : new ArrayList<String>(list);
	}

	public int[] getIntArray(String key) {
		return (int[]) get(key);
	}
}
