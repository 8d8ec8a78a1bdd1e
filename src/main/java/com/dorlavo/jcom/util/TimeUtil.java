/*
 * Turns timestamps into short relative or formatted display strings; converTime takes seconds,
 * while the other methods take milliseconds.
 */
package com.dorlavo.jcom.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	public static String converTime(long time){
		long currentSecondTime = System.currentTimeMillis() / 1000;// 转换成秒
 
		// A time in the future gives a negative gap, which fails every test and reaches the final
		// return.
		long gabTime = currentSecondTime - time;
 
		if (gabTime > 3600 * 24 * 2) {
			return getDayTime(time*1000L)+" "+getMinTime(time*1000L);
		}
		if (gabTime > 3600 * 24) {
			// Reached only for gaps above one day and at most two, so the integer division always
			// gives 1; for example, 100000 s / 86400 = 1.
			return gabTime / (3600 * 24) +"天前";
		}
		if (gabTime > 3600) {
			return gabTime / 3600+"小时前" ;
		}
		if (gabTime > 60) {
			return gabTime / 60+"分钟前";
		}
		return "刚刚";
		}
	public static String getChatTime(long time) {
		String msgTime = getPrefix(time) + getMinTime(time);
		return msgTime;
	}

	/**
	 * 格式日期
	 * 
	 * @return
	 */
	public static String getDayTime(long time) {
		// A new formatter is made on each call and uses the device's default time zone, so the
		// date shown depends on that setting.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");

		Date date = new Date(time);
		return dateFormat.format(date);
	}

	/**
	 * 格式化时分
	 * 
	 * @return
	 */
	public static String getMinTime(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);
		return dateFormat.format(date);
	}

	/**
	 * 获取时间前缀，time 为毫秒
	 */
	public static String getPrefix(long time) {

		long gabTime = System.currentTimeMillis() / 1000 - time / 1000;

		if (gabTime > 3600 * 24 * 2) {
			return getDayTime(time)+" ";
		}
		if (gabTime > 3600 * 24 * 2) {
			return "前天 ";
		}
		if (gabTime > 3600 * 24) {
			return "昨天 ";
		}
		// Any gap of one day or less, including future times, gets this prefix.
		return "今天 ";
	}
}
