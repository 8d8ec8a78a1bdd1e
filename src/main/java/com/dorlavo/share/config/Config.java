/*
 * Holds five public static configuration strings for the share code; each keeps its initializer
 * until setConfig replaces it. setConfig looks each value up through HelpUtil.getDebugValue, using
 * the field's own name as the key, and prints it through BaseLog before assigning it. As a result,
 * getDebugValue is called twice for each key.
 */
package com.dorlavo.share.config;

import android.content.Context;

import com.dorlavo.beiligong.utils.log.BaseLog;
import com.dorlavo.share.util.HelpUtil;

public class Config {

public static String CONSUMER_KEY="defalut";
public static String REDIRECT_URL="defalut";;
public static String APP_ID="defalut";
public static String oauthConsumeKey = "defalut";
public static String oauthConsumerSecret = "defalut";
private Config(){}

public static void setConfig(Context context) {
	BaseLog.print(HelpUtil.getDebugValue(context, "CONSUMER_KEY"));
	BaseLog.print(HelpUtil.getDebugValue(context, "REDIRECT_URL"));
	BaseLog.print(HelpUtil.getDebugValue(context, "APP_ID"));
	BaseLog.print(HelpUtil.getDebugValue(context, "oauthConsumeKey"));
	BaseLog.print(HelpUtil.getDebugValue(context, "oauthConsumerSecret"));
	CONSUMER_KEY = HelpUtil.getDebugValue(context, "CONSUMER_KEY");
	REDIRECT_URL = HelpUtil.getDebugValue(context, "REDIRECT_URL");
	APP_ID = HelpUtil.getDebugValue(context, "APP_ID");
	oauthConsumeKey = HelpUtil.getDebugValue(context, "oauthConsumeKey");
	oauthConsumerSecret = HelpUtil.getDebugValue(context,
			"oauthConsumerSecret");
}
}
