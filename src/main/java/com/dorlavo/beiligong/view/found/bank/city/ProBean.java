/*
 * Models one province and builds its CityBean list from a JSON array of city objects, reading the
 * "subareaname" and "subareaid" keys. A city starts out selected when its name matches an entry
 * already in BankActivity.addobjList at construction time. After that, the adapters and clearAllS
 * keep the flags in step with the selection.
 */
package com.dorlavo.beiligong.view.found.bank.city;

import com.dorlavo.beiligong.view.found.bank.BankActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProBean {
	public boolean selectTag = false;
	public ArrayList<CityBean> cityList = new ArrayList<CityBean>();
	public JSONArray cityarray ;
	public ProBean(String name_, String _proId, boolean _selectTag,
			JSONArray cityarray_) {
		name = name_;
		proId = _proId;
		selectTag = _selectTag;
		cityarray = cityarray_;

		// cityarray_ must be non-null, and each of its elements is expected to be a JSON object.
		for (int i = 0; i < cityarray_.length(); i++) {
			JSONObject cityobj = cityarray_.optJSONObject(i);
			String cityname = cityobj.optString("subareaname");

			String subareaid = cityobj.optString("subareaid");

			CityBean oCityBean = new CityBean(cityname, subareaid,this, false);
			// mark cities that are already among the selected items
			for (int j = 0; j < BankActivity.addobjList.size(); j++) {
				SelectBean oSelectBean = BankActivity.addobjList.get(j);
				if (oCityBean.name.equals(oSelectBean.name)) {
					oCityBean.selectTag = true;
				}
			}
			cityList.add(oCityBean);

		}
	}

	/**
	 * Unchecks every city of this province and removes each one from the shared selection by name.
	 */
	public void clearAllS(){
		for (int i = 0; i < cityList.size(); i++) {
			CityBean oCityBean = cityList.get(i);
			oCityBean.selectTag=false;
			ListUtil.removeListElement3(BankActivity.addobjList, oCityBean.name);
			
		}
	}
	
	public ProBean() {
	}

	public String name;
	public String proId;

	public String toString() {
		return name + "name-----" + proId + "cityId-----" + selectTag
				+ "selectTag";
	}
}
