/*
 * Turns timestamps in "yyyy/MM/dd HH:mm:ss" form into short labels, relative ones such as minutes
 * or hours ago, or trimmed dates, and writes them into a TextView. init is the shared parse step,
 * giving epoch milliseconds or 0 when the text doesn't parse; the setTime methods subtract that
 * from the current time and choose a label by range. setNewsTime and setTitle also split the raw
 * text on space, "/" and ":", so they need exactly that layout. Parsing and formatting use the
 * device's default time zone.
 */
package com.dorlavo.beiligong.utils;

import android.util.Log;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FomatTime {

	public static void main(String arg[]){
		
	}

	/**
	 * Keeps only zero-padded month and day as "MM-dd"; returns null when the text doesn't parse.
	 */
	public static String praseTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = null;
		String times = null;;
		try {
			Date d = sdf.parse(time);
			date = new Date(d.getTime());
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
			times = sdf2.format(date);
			System.out.println(times);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	
	public static long init(String time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long milltime = 0;
		try {
			Date d = sdf.parse(time);
			milltime = d.getTime();
			System.out.println(milltime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milltime;
	}
	/**
	 * Today's year, month and day as separate strings, split from "yyyy-MM-dd".
	 */
	private static String[] getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String date2 = sdf.format(date);
		String[] times = date2.split("-");
		return times;
	}

	public static void setTime(TextView tv, String time) {

		long milltime = init(time);
		Date date = new Date(milltime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String date1 = sdf.format(date);
		long nowtime = System.currentTimeMillis();
		long mills = nowtime - milltime;
		// Under one hour: whole minutes rounded down, with 0 raised to 1, so 150000 ms shows 2
		// minutes and 20000 ms shows 1. Exactly 3600000 ms matches no range and falls to the full
		// date.
		if (3600000L > mills && mills > 0) {
			int Mills = (int) (mills / (60 * 1000));
			Mills = Mills == 0 ? 1 : Mills;
			System.out.println(Mills + "分钟前");
			tv.setText(Mills + "分钟前");
		} else if (mills > 3600000 && mills < 86400000) {
			int Mills = (int) (mills / (60 * 60 * 1000));
			System.out.println(Mills + "小时前");
			tv.setText(Mills + "小时前");
		} else if (172800000 > mills && mills > 86400000) {
			int Mills = (int) (mills / (24 * 60 * 60 * 1000));
			System.out.println(Mills + "天前");
			tv.setText(Mills + "天前");
		} else if (259200000 > mills && mills > 172800000) {
			int Mills = (int) (mills / (24 * 60 * 60 * 1000));
			System.out.println(Mills + "天前");
			tv.setText(Mills + "天前");
		} else {
			System.out.println(date1);
			tv.setText(date1);
		}
	}
	
	public static void setTime2(TextView tv, String time) {

		long milltime = init(time);
		Date date = new Date(milltime);
		// Splitting this format on "-" gives year, month and day as the first three pieces; the
		// day piece carries a trailing space, removed by trim.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd - HH:mm:ss");
		String date1 = sdf2.format(date);
		long nowtime = System.currentTimeMillis();
		long mills = nowtime - milltime;
        
		String[] times = getTime();
		int yy = Integer.parseInt(times[0].trim().toString());  
        int mm = Integer.parseInt(times[1].trim().toString());  
        int dd = Integer.parseInt(times[2].trim().toString());
        
        String[] times2 = date1.toString().split("-");
		int yy2 = Integer.parseInt(times2[0].trim().toString());  
        int mm2 = Integer.parseInt(times2[1].trim().toString());  
        int dd2 = Integer.parseInt(times2[2].trim().toString());
        
        // Same calendar day: minutes or hours as in setTime; a difference outside both ranges
        // leaves the TextView unchanged.
        if(yy==yy2&&mm==mm2&&dd==dd2){
       	
		if (3600000L > mills && mills > 0) {
			int Mills = (int) (mills / (60 * 1000));
			tv.setText(Mills + "分钟前");
			Mills = Mills == 0 ? 1 : Mills;
			System.out.println(Mills + "分钟前");
		} else if (mills > 3600000 && mills < 86400000) {
			int Mills = (int) (mills / (60 * 60 * 1000));
			System.out.println(Mills + "小时前");
			tv.setText(Mills + "小时前");
		} 
       }else if(yy2==yy && mm2==mm && dd-dd2==1){
        	System.out.println("昨天");
        	tv.setText("昨天");
        }else if(yy2==yy && mm2==mm && dd-dd2==2){
    		System.out.println("前天");
			tv.setText("前天");
        }else{
        	// Other days show month and day through praseTime, which parses the original string
        	// again.
        	String date22 = praseTime(time);
    		System.out.println(date22);
    		tv.setText(date22);
        }
	}
	
	public static void setNewsTime(TextView tv, String time) {
		if(time==null||time.equals("")){
			tv.setText("无时间");
			return;
		}

		long milltime = init(time);
		Date date = new Date(milltime);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String date1 = sdf2.format(date);
		long nowtime = System.currentTimeMillis();
		long mills = nowtime - milltime;

		// The minute label covers only the first 30 minutes here, not an hour.
		if (1800000L > mills && mills > 0) {
			int Mills = (int) (mills / (60 * 1000));
			Mills = Mills == 0 ? 1 : Mills;
			System.out.println(Mills + "分钟前");
			tv.setText(Mills + "分钟前");
		} else if (mills > 1800000 && mills < 86400000) {
			// From 30 minutes to 24 hours the hour and minute are cut from the raw text, so
			// "08:05:30" shows "08:05".
			String[] time1 = time.split(" ")[1].split(":");
			tv.setText(time1[0]+":"+time1[1]);
		} else {
			String[] time2 = time.split(" ");
			String[] time3 = time2[1].split(":");
			String[] time4 = time2[0].split("/");
			// Older or future times use the raw month and day with their zero padding, for example
			// "03月05日 08:05".
			tv.setText(time4[1]+"月"+time4[2]+"日 "+time3[0]+":"+time3[1]);
		} 
	}
	
	
	/**
	 * Shows only hours and minutes for a timestamp from today and month, day and time otherwise,
	 * reading all parts straight from the raw text.
	 */
	public static void setTitle(TextView v ,String time){
		if(time==null||time.equals("")){
			v.setText("无时间");
			return;
		}
		String[] time1 = time.split(" ");
		String[] time22 = time1[0].split("/");
		String[] time23 = time1[1].split(":");
	
		Date date = new Date();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
		String date22 = sdf2.format(date);
		Log.i("qq", "我的相册详情时间转换出今天的年月日："+date22);
		Log.i("qq", "我的相册详情时间："+time1[0]+"  "+date.getYear()+"1900  "+(date.getMonth()+1)+"  "+date.getDate());
		if(!time.equals("")&&time!=null){
		// Today is matched either as the exact "yyyy/MM/dd" string or field by field through
		// parseInt, so unpadded parts like "3" still match; getYear counts from 1900, hence the
		// addition.
		if(date22.equals(time1[0])||
				(Integer.parseInt(time22[0])==date.getYear()+1900&&
				Integer.parseInt(time22[1])==(date.getMonth()+1)&&  //月是从0开始计算的
				Integer.parseInt(time22[2])==date.getDate())){
			v.setText(time23[0]+":"+time23[1]);
		}else{
			v.setText(time22[1]+"月"+time22[2]+"日  "+time23[0]+":"+time23[1]);
		}
		}else{
			v.setText("无时间");
		}
	}
}
