/*
 * Filters, sorts and converts lists of JSON contact objects using a pinyin-style field. searchList
 * keeps the objects whose named field matches the typed text character by character.
 * sortListForPingYin orders objects by the converted value of a field, and toListContent wraps
 * each object in a Content keyed by that converted value. toJSONArrayList and listToJSONArray
 * convert between JSONArray and List.
 */
package com.dorlavo.beiligong.utils;

import com.dorlavo.beiligong.view.cantacts.entity.Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortListViewUtil{
	/**
	 * Compares the first text.length() characters. Each text character is tested against the
	 * pinyin character at the same position by FindPinYinStringUtil.checkPinyinString, and the
	 * loop stops at the first failure. If pinyin is shorter than text, the result is false without
	 * any test.
	 */
	private static boolean checkPinyinName(String pinyin,String text){
		boolean isMatch=false;
		int len=text.length();
		String pinyin2;
		if(pinyin.length()>=len){
			isMatch=true;
			for(int i=0;i<len;i++){
				pinyin2=""+pinyin.charAt(i);
				isMatch=FindPinYinStringUtil.checkPinyinString(text.charAt(i), pinyin2);
				if(!isMatch){
					break;
				}
			}
		}
		return isMatch;
	}

	public static JSONArray listToJSONArray(List<JSONObject> user_list){
		return user_list==null?new JSONArray():new JSONArray(user_list);
	}

	/**
	 * An empty or null query returns the input list itself, not a copy. Matches are inserted at
	 * index 0, so they come out in reverse order: if A, B and C all match, the result is [C, B,
	 * A].
	 */
	public static List<JSONObject> searchList(String str,List<JSONObject> list_all_user,String namestr){
		List<JSONObject> user_list=new ArrayList<JSONObject>();
		if(str==null||str.length()==0){
			return  list_all_user;
		}
		if(list_all_user==null){
			return user_list;
		}
		int size=list_all_user.size();
		for(int i=0;i<size;i++){
			String pinyin =list_all_user.get(i).optString(namestr);
			if(pinyin!=null){
				if(checkPinyinName(pinyin,str)){
					user_list.add(0,list_all_user.get(i));
				}
			}
		}
		return user_list;
	}

	public static List<JSONObject> searchList2(String str,List<JSONObject> list_all_user,String namestr){
		List<JSONObject> user_list=new ArrayList<JSONObject>();
		if(str==null||str.length()==0){
			return list_all_user;
		}

		return user_list;
	}

	/**
	 * Sorts the caller's list in place and returns that same list. Order is the natural String
	 * order of what PingYinUtil.converterToFirstSpell returns for each object's che field.
	 */
	public static List<JSONObject> sortListForPingYin(List<JSONObject> SourceDateList,final String che)
	{

		Collections.sort(SourceDateList, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject o1, JSONObject o2) {
				String pingyin1=PingYinUtil.converterToFirstSpell(o1.optString(che));
				String pingyin2=PingYinUtil.converterToFirstSpell(o2.optString(che));
				return pingyin1.compareTo(pingyin2);
			}
		});

		return SourceDateList;
	}

	public static List<JSONObject> toJSONArrayList(JSONArray jsonArray){
		List<JSONObject> userList=new ArrayList<JSONObject>();
		if(jsonArray!=null){
			int size=jsonArray.length();
			for(int i=0;i<size;i++){
				try {
					// optJSONObject yields null for an entry that is not a JSON object, so null
					// elements can appear in the returned list.
					userList.add(jsonArray.optJSONObject(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return userList;
	}

	public static List<Content> toListContent(List<JSONObject> userList,String name){
		List<Content> contents=new ArrayList<Content>();
		if(userList!=null){
			int size=userList.size();
			for(int i=0;i<size;i++){
				try {
					// getString throws when the name field is missing, so that object is skipped
					// and the loop goes on.
					contents.add(new Content(PingYinUtil.converterToFirstSpell(userList.get(i).getString(name)), userList.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return contents;
	}
}
