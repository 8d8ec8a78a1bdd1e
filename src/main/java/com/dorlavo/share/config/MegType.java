/*
 * Tells a ShareCallBack which operation, login or message, finished or failed.
 */
package com.dorlavo.share.config;

/*
 * 消息类型:登陆,分享
 */
public enum MegType {
	LOGIN, MES
}
