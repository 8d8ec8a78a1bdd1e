package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Multi-select state of the contact/member pickers: the members (userid → iconimg) chosen from the
 * source list, in the order they were chosen. saveRezult() hands the choice to the calling screen
 * through the static temp result (isExistTempRezult / getTempRezult / getIconRezult).
 */
public class SelectHanlder {
	public static boolean isExistTempRezult;
	private static List<String> tempRezult = new ArrayList<String>();
	private static List<String> iconRezult = new ArrayList<String>();

	private final List<JSONObject> sourseData;
	private final LinkedHashMap<String, String> selected = new LinkedHashMap<String, String>();
	private List<String> banSelectIds;

	public SelectHanlder(List<JSONObject> sourseData) {
		this.sourseData = sourseData;
	}

	public static List<String> getTempRezult() {
		return tempRezult;
	}

	public static List<String> getIconRezult() {
		return iconRezult;
	}

	public static void clearTempRezult() {
		tempRezult = new ArrayList<String>();
		iconRezult = new ArrayList<String>();
		isExistTempRezult = false;
	}

	/** Selects the member if not selected, else unselects it; members in the ban list stay unselected. */
	public void chargeState(String id, String icon) {
		if (selected.containsKey(id)) {
			selected.remove(id);
		} else if (!banContains(id)) {
			selected.put(id, icon);
		}
	}

	public void chargeState(String id) {
		String icon = "";
		for (JSONObject item : sourseData) {
			if (id.equals(item.optString("userid"))) {
				icon = item.optString("iconimg");
			}
		}
		chargeState(id, icon);
	}

	public int getSize() {
		return selected.size();
	}

	public boolean contains(String id) {
		return selected.containsKey(id);
	}

	public boolean banContains(String id) {
		return banSelectIds != null && banSelectIds.contains(id);
	}

	public void setBanSelectIds(List<String> banSelectIds) {
		this.banSelectIds = banSelectIds;
	}

	public List<String> getSelectIds() {
		return new ArrayList<String>(selected.keySet());
	}

	public String getSelectId(int position) {
		return getSelectIds().get(position);
	}

	public String getSelectIcon(int position) {
		return new ArrayList<String>(selected.values()).get(position);
	}

	/** The source items whose idKey value is selected, in the order of selection. */
	public List<JSONObject> getSelectData(String idKey) {
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (String id : selected.keySet()) {
			for (JSONObject item : sourseData) {
				if (id.equals(item.optString(idKey))) {
					data.add(item);
					break;
				}
			}
		}
		return data;
	}

	/** Name of a new group chat: the names of the selected members, separated by "、". */
	public String getSelectDataCreateGroupNames(String idKey, String nameKey) {
		StringBuilder names = new StringBuilder();
		for (JSONObject item : getSelectData(idKey)) {
			names.append(names.length() == 0 ? "" : "、").append(item.optString(nameKey));
		}
		return names.toString();
	}

	public void clearSelect() {
		selected.clear();
	}

	/** Keeps the selection for the screen that opened the picker. */
	public void saveRezult() {
		tempRezult = getSelectIds();
		iconRezult = new ArrayList<String>(selected.values());
		isExistTempRezult = true;
	}
}
