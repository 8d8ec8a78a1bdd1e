/*
 * Selects which helper Facade4Share uses for each login, status or send call.
 */
package com.dorlavo.share.config;

/*
 * 新浪微博.微信,腾讯微博
 */
public enum ShareType {
	SINAWEIBO, WECHAT, TECENTWEIBO
}
