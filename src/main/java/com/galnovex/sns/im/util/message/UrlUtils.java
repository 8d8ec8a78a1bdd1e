package com.galnovex.sns.im.util.message;

import android.text.TextUtils;

import java.util.Map;

public class UrlUtils {

	public static String plusExtendUrlParam(String old,
			Map<String, String> extendStrParam) {
		String url = old;
		for (Map.Entry<String, String> entry : extendStrParam.entrySet()) {
			// The first parameter is joined with ? and later ones with &; for example, "a" with
			// {k=v} gives "a?k=v".
			url = url + (url.contains("?") ? "&" : "?") + entry.getKey() + "="
					+ entry.getValue();
		}
		return url;
	}

	public static String plusProtal(String url){
		if(TextUtils.isEmpty(url)){
			url = "";
		}else if(!url.startsWith("http")){
			url = "http://" + url;
		}
		return url;
	}
}
