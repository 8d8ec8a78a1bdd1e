/*
 * Looks up work-type categories in a JSON array read through
 * LocalBusiness.getAreaOrWorkType(context, "worktype") and cached in one static field that every
 * method shares. Each top-level entry carries worktypename and worktypeid, plus an optional
 * subworktypelist whose objects carry subworktypename and subworktypeid. The methods turn names
 * into ids, ids into names, and return lists of names, each scanning the array in order and
 * stopping at the first match. Any method may be called first, because each one loads the cache
 * when it is still null.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkTypeUtil {
	/**
	 * Shared by every method and loaded on first use; it is never reset, so it keeps the first
	 * successfully parsed array for the life of the process.
	 */
	private static JSONArray workTypes;
	private static final String TAG = "AreaUtil";

	/*
	 * 通过大类获得其子类
	 */
	public static List<String> getSubWorkTypeByWorkType(Context context,
			String workType) {
		// A JSONException is only printed and leaves the cache null, so the next call to any
		// method tries the load again.
		if (workTypes == null) {
			try {
				workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(
						context, "worktype"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (workTypes == null) {
			return null;
		}
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < workTypes.length(); i++) {
			// Only the first entry with this name that has a subworktypelist is used, and an entry
			// with the name but no list is passed over. Example:
			// [{worktypename:"A"},{worktypename:"A",subworktypelist:[{subworktypename:""},{subworktypename:"B"}]}]
			// with "A" gives ["B"].
			if (workTypes.optJSONObject(i).optString("worktypename")
					.equals(workType)) {
				JSONArray jsonArray = workTypes.optJSONObject(i).optJSONArray(
						"subworktypelist");
				if (null != jsonArray) {
					for (int j = 0; j < jsonArray.length(); j++) {
						// Sub-entries with an empty name are dropped from the result.
						if (!jsonArray.optJSONObject(j).optString(
								"subworktypename").equals("")) {
							data.add(jsonArray.optJSONObject(j).optString(
									"subworktypename"));
						}
					}
					return data;
				}
			}
		}
		// No matching entry with a list gives null here, not an empty list.
		return null;
	}

	public static String getWorkIdByWorkType(Context context, String workType) {
		if (workTypes == null) {
			try {
				workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(
						context, "worktype"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (workTypes == null) {
			return null;
		}
		// Each entry is tested by its own name before its sub-entries, so matches follow array
		// order. A sub-entry named X in entry 0 wins over a top-level X in entry 1, and the
		// returned value is a worktypeid or a subworktypeid depending on which level matched.
		for (int i = 0; i < workTypes.length(); i++) {
			if (workTypes.optJSONObject(i).optString("worktypename")
					.equals(workType)) {
				return workTypes.optJSONObject(i).optString("worktypeid");
			}
			JSONArray jsonArray = workTypes.optJSONObject(i).optJSONArray(
					"subworktypelist");
			if (null != jsonArray) {
				for (int j = 0; j < jsonArray.length(); j++) {
					if (jsonArray.optJSONObject(j).optString("subworktypename")
							.equals(workType)) {
						return jsonArray.optJSONObject(j).optString(
								"subworktypeid");
					}
				}
			}
		}
		return null;
	}

	// 获取精细分类ID
	public static String getWorkIdBySubWorkType(Context context,
			String worktypename, String subworktypename) {
		if (workTypes == null) {
			try {
				workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(
						context, "worktype"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (workTypes == null) {
			return null;
		}
		for (int i = 0; i < workTypes.length(); i++) {
			if (workTypes.optJSONObject(i).optString("worktypename")
					.equals(worktypename)) {
				// A null or empty subworktypename asks for the parent's own worktypeid.
				if (null == subworktypename
						|| subworktypename.equals("")) {
					return workTypes.optJSONObject(i).optString("worktypeid");
				}
				JSONArray jsonArray = workTypes.optJSONObject(i).optJSONArray(
						"subworktypelist");
				// If the parent has no list, or none of its sub-entries match, scanning goes on,
				// so a later entry with the same worktypename can still supply the id.
				if (null == jsonArray) {
					continue;
				}
				for (int j = 0; j < jsonArray.length(); j++) {
					if (jsonArray.optJSONObject(j).optString("subworktypename")
							.equals(subworktypename)) {
						return jsonArray.optJSONObject(j).optString(
								"subworktypeid");
					}
				}
				continue;
			}
		}
		return null;
	}

	public static String getWorkTypeIdBySubType(Context context, String subType) {
		if (workTypes == null) {
			try {
				workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(
						context, "worktype"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (workTypes == null) {
			return null;
		}
		// Top-level names are ignored here; only sub-entry names are compared, and the first match
		// in array order is returned.
		for (int i = 0; i < workTypes.length(); i++) {
			JSONArray jsonArray = workTypes.optJSONObject(i).optJSONArray(
					"subworktypelist");
			if (null == jsonArray) {
				continue;
			}
			for (int j = 0; j < jsonArray.length(); j++) {
				if (jsonArray.optJSONObject(j).optString("subworktypename")
						.equals(subType)) {
					return jsonArray.optJSONObject(j).optString("subworktypeid");
				}
			}
		}
		return null;
	}

	public static String getWorkTypeByID(Context context, String id) {
		// An empty or null id returns "" before the cache is touched, so in that case no load
		// happens.
		if (!TextUtils.isEmpty(id)) {
			if (workTypes == null) {
				try {
					String worktype = LocalBusiness.getAreaOrWorkType(context,
							"worktype");
					workTypes = new JSONArray(worktype);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (workTypes == null) {
				// Misses return "" here, unlike the name-to-id lookups, which return null.
				return "";
			}
			for (int i = 0; i < workTypes.length(); i++) {
				if (workTypes.optJSONObject(i).optString("worktypeid").equals(id)) {
					return workTypes.optJSONObject(i).optString("worktypename");
				}
				JSONArray jsonArray = workTypes.optJSONObject(i).optJSONArray(
						"subworktypelist");
				if (null != jsonArray) {
					for (int j = 0; j < jsonArray.length(); j++) {
						if (jsonArray.optJSONObject(j).optString(
								"subworktypeid").equals(id)) {
							return jsonArray.optJSONObject(j).optString(
									"subworktypename");
						}

					}
				}
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * 获取所有行业 一级分类 不带id
	 */
	public static List<String> getWorkTypeList(Context context) {
		if (workTypes == null) {
			try {
				workTypes = new JSONArray(LocalBusiness.getAreaOrWorkType(
						context, "worktype"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The list is never null: a failed load gives an empty list, and entries whose
		// worktypename is empty are skipped.
		List<String> data = new ArrayList<String>();
		if (workTypes == null) {
			return data;
		}
		for (int j = 0; j < workTypes.length(); j++) {
			if (!workTypes.optJSONObject(j).optString("worktypename")
					.equals("")) {
				data.add(workTypes.optJSONObject(j).optString("worktypename"));
			}
		}
		return data;
	}

}
