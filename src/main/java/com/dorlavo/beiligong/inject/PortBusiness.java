/*
 * A lazily created singleton that turns server replies into a ResponseEntity. It parses the body
 * as JSON, retrying from the first brace when text precedes it, then reads result.error_code. A
 * code of 200 marks success. Error text longer than 15 characters is replaced with a fixed
 * cannot-connect message.
 */
package com.dorlavo.beiligong.inject;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseBusiness;
import unnamed.ResponseEntity;

/**
 * 发起端口请求业务
 */
public class PortBusiness extends BaseBusiness {

	private static PortBusiness instance;
	
	private PortBusiness() {
	}
	
	public static PortBusiness getInstance() {
		if (instance == null)
			instance = new PortBusiness();
		return instance;
	}
	
	@Override
	protected String getErrorInfo(String content) {
		if (content.length() > 15) {
			return "无法连接服务器！";
		}
		return content;
	}
	
	@Override
	protected void buildResponseEntity(ResponseEntity response, String jsonStr) throws JSONException {
		try {
			response.json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			// If the body contains no brace, indexOf returns -1 and substring throws.
			String jsonStr2 = jsonStr.substring(jsonStr.indexOf("{"));
			response.json = new JSONObject(jsonStr2);
		}

		// A missing error_code reads as 0, which gives the code "0" and no success.
		response.code = response.json.optJSONObject("result").optInt("error_code") + "";
		
		response.success = response.code.equals("200");
		
		if (response.code.equals("201")) {
		} else if (response.code.equals("500")) {
		}
	}
	
}
