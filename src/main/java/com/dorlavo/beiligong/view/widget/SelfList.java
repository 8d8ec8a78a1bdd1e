/*
 * Groups JSON objects under day labels derived from a timestamp key. The labels are kept in
 * first-seen order in keys, and the grouped objects in datas.
 */
package com.dorlavo.beiligong.view.widget;

import android.util.Log;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SelfList {
	private List<String> keys = new ArrayList<String>();
	private HashMap<String, List<JSONObject>> datas = new HashMap<String, List<JSONObject>>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private Calendar calendar = Calendar.getInstance();
	private Date today = new Date();
	private SimpleDateFormat otherFormat = new SimpleDateFormat("dd MMM ",Locale.ENGLISH);
	
	private String[] months;
	
	public SelfList(){
		months = MyApplication.context.getResources().getStringArray(R.array.months);
	}
	public void clear(){
		this.keys.clear();
		this.datas.clear();
	}
	public HashMap<String, List<JSONObject>> getDatas() {
		return datas;
	}
	public List<String> getKeys() {
		return keys;
	}
	public List<JSONObject> getValusByKey(String key){
		return datas.containsKey(key)?datas.get(key):null;
	}
	
	/**
	 * The key must read as month/day/year, then 12-hour time and AM/PM; a +0800 zone is appended
	 * before parsing. A key on the same day as today, taken when this object was built, becomes
	 * the localized today string. Any other key becomes a two-digit day, an English month
	 * abbreviation and a trailing space. If parsing fails, the raw key is used as the label.
	 */
	public void put(String key,JSONObject json){
		try {
			Log.i("相册列表时间key值：", key);
			
			SimpleDateFormat ft= new SimpleDateFormat("MM/dd/yyyy KK:mm:ss aa Z ",Locale.ENGLISH);
			String str = key +" +0800 ";
			Date date = new Date(ft.parse(str).getTime());
			// These Date getters compare calendar fields in the device's default time zone.
			if(date.getYear()==today.getYear()&&date.getMonth()==today.getMonth()&&date.getDate()==today.getDate()){
				key = MyApplication.context.getString(R.string.today);
			}else{
				key = otherFormat.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A new label enters keys once, so all objects for the same day share one list.
		if(datas.containsKey(key)){
			datas.get(key).add(json);
		}else{
			List<JSONObject> list = new ArrayList<JSONObject>();
			list.add(json);
			keys.add(key);
			datas.put(key, list);
		}
	}
}
