/*
 * Turns millisecond timestamps into display strings and shows Android date and time picker dialogs
 * that write the chosen value back into a TextView. Util, Util2, getTimeSingle and
 * getDateTimeByMillisecond compare the timestamp's calendar day with today's, which they get from
 * getTime. From that they label it with the time only, with a 昨天 or 前天 prefix, or with the full
 * date, and Util, Util2 and getDateTimeByMillisecond also hide the label when it is under 30
 * seconds after the previous timestamp. atvState, subTime, formatTime and publishTime cut the
 * millisecond digits out of a wrapped string before formatting them or comparing them with the
 * current clock. The picker dialogs store the picked values in the shared static new* fields, and
 * showDateDialog chains a time dialog after the date is confirmed.
 */
package com.dorlavo.beiligong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.dorlavo.beiligong.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	
	/**
	 * Written by the dialogs' OK handlers and shared by every call; newMonth is stored 1-based,
	 * after adding one to the picker's 0-based month.
	 */
	static int newYear,newMonth,newDay;
	private int newSecond = 0;
	static int newHour,newMinute;
	

	//根据与上一条时间的间隔及日期显示时间
		public static void Util(String date,String lastTime,TextView time_TextView){
			// getTime gives today's date as three strings, so monthg holds the current year, mm
			// the month and dd the day.
			String[] times =getTime();
			//获取当前的年，月，日,根据这三个参数来做判断	
			int monthg = Integer.parseInt(times[0].trim().toString());
			int mm= Integer.parseInt(times[1].trim().toString());
			int dd = Integer.parseInt(times[2].trim().toString());
			Date mDate=new Date(Long.valueOf(date));
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd-HH:mm");//初始化Formatter的转换格式。
			String huo = formatter1.format(mDate);
			// Splitting the yyyy-MM-dd-HH:mm text on "-" gives exactly four parts: year, month,
			// day and the time of day, so temp[3] is a value such as 14:07.
			String temp[] = huo.toString().split("-"); 
			int monthg1 = Integer.parseInt(temp[0].trim().toString());
			int mm1 = Integer.parseInt(temp[1].trim().toString());
			int dd1 = Integer.parseInt(temp[2].trim().toString());
			String qie = temp[3];

			// With no previous timestamp the label is always filled in; in the same-day case only
			// the text is set and the visibility is left as it is.
			if(date.length()!=0&&lastTime.length()==0){			
				if(monthg==monthg1&&mm==mm1&&dd==dd1){
					time_TextView.setText(qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 1){
					// The one-day test needs the same year and month, so a timestamp from the last
					// day of the previous month fails it and shows the full huo text. Example:
					// today is day 5 and the timestamp is day 4 at 14:07, giving 昨天14:07.
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("昨天" + qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 2){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("前天" + qie);
				}else{
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(huo);
				}
			}else if(date.length()!=0&&lastTime.length()!=0&&
					Long.valueOf(date)-Long.valueOf(lastTime)>=30000){
				// Reached when the timestamp is at least 30000 ms, which is 30 seconds, after
				// lastTime. Example: 1000030000 minus 1000000000 is exactly 30000, so the label is
				// shown.
				if(monthg==monthg1&&mm==mm1&&dd==dd1){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 1){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("昨天" + qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 2){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("前天" + qie);
				}else{
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(huo);
				}
			}else if(date.length()!=0&&lastTime.length()!=0&&
					Long.valueOf(date)-Long.valueOf(lastTime)<30000){
				// A gap under 30 seconds hides the label entirely, so close timestamps show no
				// time.
				time_TextView.setVisibility(View.GONE);
				
			}
		}
		
		/**
		 * Works like Util but has no 前天 case, so a timestamp two days old falls through to the
		 * full yyyy-MM-dd-HH:mm text.
		 */
		public static void Util2(String date,String lastTime,TextView time_TextView){
			String[] times =getTime();
			//获取当前的年，月，日,根据这三个参数来做判断	
			int monthg = Integer.parseInt(times[0].trim().toString());
			int mm= Integer.parseInt(times[1].trim().toString());
			int dd = Integer.parseInt(times[2].trim().toString());
			Date mDate=new Date(Long.valueOf(date));
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd-HH:mm");//初始化Formatter的转换格式。
			String huo = formatter1.format(mDate);
			String temp[] = huo.toString().split("-"); 
			int monthg1 = Integer.parseInt(temp[0].trim().toString());
			int mm1 = Integer.parseInt(temp[1].trim().toString());
			int dd1 = Integer.parseInt(temp[2].trim().toString());
			String qie = temp[3];

			if(date.length()!=0&&lastTime.length()==0){			
				if(monthg==monthg1&&mm==mm1&&dd==dd1){
					time_TextView.setText(qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 1){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("昨天" + qie);
				}else{
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(huo);
				}
			}else if(date.length()!=0&&lastTime.length()!=0&&
					Long.valueOf(date)-Long.valueOf(lastTime)>=30000){
				if(monthg==monthg1&&mm==mm1&&dd==dd1){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(qie);
				}else if(monthg1 == monthg&&mm1 == mm
						&&dd-dd1== 1){
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText("昨天" + qie);
				}else{
					time_TextView.setVisibility(View.VISIBLE);
					time_TextView.setText(huo);
				}
			}else if(date.length()!=0&&lastTime.length()!=0&&
					Long.valueOf(date)-Long.valueOf(lastTime)<30000){
				time_TextView.setVisibility(View.GONE);
				
			}
		}
    //活动开始结束时间处理方法
      public static String atvState(String jsonStart,String jsonEnd){
          
        //用到的参数：   
          String stateResult="未开始";
          
          
        //将获取到的日期进行切割
        String startString = jsonStart.substring(6,jsonStart.length()-2);
        String endtString = jsonEnd.substring(6,jsonEnd.length()-2);
        // Each input keeps the characters from index 6 up to, but not including, the last two. So
        // /Date(1700000000000)/ yields 1700000000000 milliseconds.
        Long timeStart = Long.parseLong(startString);
        Long timeEnd = Long.parseLong(endtString);
        //获取当前时间
        Date dNow = new Date();
        // The current time in milliseconds since the epoch, compared with both bounds below.
        Long lTime = dNow.getTime();
        
        //   （1）判断当前时间是否小于活动开始时间
        if(lTime < timeStart){
            // Step one only splits "before start" from "not before start"; the later checks refine
            // this.
            stateResult = "未开始";
        }else{
            stateResult = "进行中";
            }
        //  （2）判断当前时间是否止于活动结束时间
        if(timeStart < lTime && lTime < timeEnd ){
            stateResult = "进行中";
        }
        //  （3）判断当前时间是大于活动结束时间
        if (timeEnd < lTime){
            // The checks run in order and later ones overwrite earlier results. Example: start
            // 100, end 200, now 250 gives 进行中 from step one, then 已结束 here. When now equals the
            // end exactly, neither later check holds and the result stays 进行中.
            stateResult = "已结束";
        }
        
        
        return stateResult;  
    }
    //活动切割访问时间
  public static String subTime(String jsonStart,String jsonEnd){
        
        // Cuts both wrapped inputs the same way as atvState, then formats each as a date without
        // time.
        String Time;
        //将获取到的json日期进行截取，截取毫秒数的精闭区间
        String tempStart = jsonStart.substring(6,jsonStart.length()-2);
        String tempEnd = jsonEnd.substring(6,jsonEnd.length()-2);
        
        //将截取出的日期转化为毫秒数
        Long timeStart = Long.parseLong(tempStart);
        Long timeEnd = Long.parseLong(tempEnd);
        
        //将毫秒数转化为Date类型
        Date mDateStart =new Date(timeStart);
        Date mDateEnd =new Date(timeEnd);
        
        //初始化Formatter的转换格式。
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strStart = formatter.format(mDateStart);
        String strEnd = formatter.format(mDateEnd);
        
        // The result has the form yyyy-MM-dd - yyyy-MM-dd, with a spaced hyphen between the two
        // dates.
        Time = strStart + " - " + strEnd;
        return Time;
        
    }
    //时间格式化
	public static String formatTime(String jsonData){

		 // Uses the same index-6 cut as the other wrapped-date helpers; input that is too short or
		 // not numeric throws from substring or parseLong.
		 String  tempString;
		 //将获取到的日期进行切割
	     tempString= jsonData.substring(6,jsonData.length()-2);
	        
	     //将切割后的时间转化为毫百数进型转化
	     Long time= Long.parseLong(tempString);
	     Date mDate=new Date(time);
	     //设置转化的时间格式
	     SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");//初始化Formatter的转换格式。
	     
	     // Gives minute precision, for example a value ending in 14:07; seconds are dropped.
	     String dateTime = formatter.format(mDate);
		
		
		return dateTime;
		
	}


	/**
	 * 发布时间的方法,获取应对新的时间格式
	 * @param jsonData 发布时间
	 * @return 多少时间前
	 */

	public static String publishTime(String jsonData){
		//声明时间的转化成功与否变量
		boolean switch_time;
		//声明最终的返回的字符串
		String ret = "";
		// Stays 0 unless the minute count is copied in below, and 0 maps to 刚刚.
		int time = 0;
		//将获取到的日期进行切割
		String tempString = jsonData.substring(6,jsonData.length()-2);

		/**获取当前的时间
		 * 将当前的时间获取后，首先将最新的数据转化为字符串要比对的数据
		 */
		Date dNow = new Date();
		//先将当前的时间转化成毫秒型
		Long dTime = dNow.getTime()-Long.parseLong(tempString);
		//将获取当前的时间转化成毫秒变量并且进行逻辑运算
		
		
		//应对切割后的时间可能会出现空字节的情况，友情提示一下
		if(tempString.equals("")){
			switch_time = false;
		}else{	
			switch_time = true;
		}
	
		// Integer division truncates to whole minutes. So 150000 ms becomes 2, shown as 2分钟前, and
		// anything under 60000 ms becomes 0, shown as 刚刚.
		dTime = dTime / 60000 ;
		//将获取的分钟数转化为int型变量
		if(switch_time){
			// intValue keeps the low 32 bits of the minute count.
			time = dTime.intValue();
		}
		
		if(time == 0){
			ret =  "刚刚" ;
		}else if(time > 0 && time < 60){
			ret = time + "分钟前";
		}else if(time == 60){
			ret = "1" + "小时前";
		}else if(time > 60 && time < 24 * 60){
			// Hours are truncated as well. Example: 150 minutes gives 150 / 60 = 2, so the text is
			// 2小时前.
			ret = time / 60 + "小时前";
		}else if(time == 24 * 60){
			ret =  "一天前";
		}else if(time>24*60){
			// Example: 3000 minutes gives 3000 / 1440 = 2, so the text is 2天前. A timestamp later
			// than now gives a negative count, matches no branch and returns the empty string.
			ret =   time / (24*60) + "天前";
		}		//首先将获取到的时间进行逻辑判断,利用逻辑运算得到最终返回时间
		
		return ret;
	}
	
	
	//获取时间的方法
	private static String[] getTime(){
		 // Formats today's date and splits it on "-", so the array always has three entries: year,
		 // month and day, each with leading zeros.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 Date date=new Date();
		 
		 System.out.println(sdf.format(date));
		 String temp[] = sdf.format(date).split("-"); 
		
		 
		 // Prints each part as an integer to standard output; the returned array still holds the
		 // unparsed strings.
		 for(int i = 0; i < temp.length;i++){
			 
			 System.out.println(Integer.valueOf(temp[i].trim().toString()));
		 }
		return temp;
		 
	}
	
	
	//单独比较方法
	public static String getTimeSingle(String date,TextView time_TextView){
		// The pattern puts spaces around the last hyphen, so after the split temp[3] holds a space
		// followed by HH:mm, and that space is not trimmed.
		Date mDate=new Date(Long.valueOf(date));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd - HH:mm");//初始化Formatter的转换格式。
		String huo = formatter.format(mDate);
		String ding;


		//比较当前日期与给定时间的日期
		try{
			String[] times =getTime();
			int monthg = Integer.parseInt(times[0].trim().toString());
			int mm= Integer.parseInt(times[1].trim().toString());
			int dd = Integer.parseInt(times[2].trim().toString());
			String temp[] = huo.toString().split("-"); 
			int monthg1 = Integer.parseInt(temp[0].trim().toString());
			int mm1 = Integer.parseInt(temp[1].trim().toString());
			int dd1 = Integer.parseInt(temp[2].trim().toString());
			String qie = temp[3];

			// On the same day the return value is the time only, and the TextView is not changed.
			if(monthg==monthg1&&mm==mm1&&dd==dd1){
				ding = qie;

			}else{

				// Milliseconds elapsed since the timestamp. The next check treats anything under 5
				// * 60 * 1000 = 300000 ms as recent, even when it falls on the previous calendar
				// day.
				Long iLong = System.currentTimeMillis()-Long.valueOf(date);

				Log.e("fan", Long.valueOf(date)+"::::"+Long.valueOf(mDate.getTime())+":::"+iLong);

				if(iLong<5*60*1000L){
					time_TextView.setText(qie);
					ding = qie;
				}else{

					if(monthg1 == monthg&&mm1 == mm
							&&dd-dd1== 1){
						time_TextView.setText("昨天" + qie);
						// The TextView gets 昨天 plus the time, but the returned string is 昨天 plus
						// the whole formatted date and time.
						ding = "昨天" + huo;
					}else if(monthg1 == monthg&&mm1 == mm
							&&dd-dd1== 2){
						time_TextView.setText("前天" + qie);
						ding = "前天" + huo;
					}else{
						// Older dates return the full formatted text and leave the TextView
						// untouched.
						ding = huo;
					}
				}
			}
		
			
		}catch(Exception e){
			// Any exception while parsing the date parts falls back to the full formatted string.
			ding = huo;
			Log.e("fan", "单个时间异常"+e.toString());
		}

		return ding;
		
	}
	
	
	
	/**
	 * The view must be a ViewGroup because it is cast without a check. Children that are groups
	 * are visited recursively, so EditTexts nested at any depth are wrapped.
	 */
	static void setDateDialogEdit(View view) {
		ViewGroup group = (ViewGroup) view;
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				EditText editText = (EditText) child;
				// 获取DatePicker自己的OnFocusListener
				OnFocusChangeListener onFocusChangeListener = editText
						.getOnFocusChangeListener();
				// The listener already on the view is captured first, and the new wrapper calls it
				// before its own work, so the picker keeps its own focus handling.
				editText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// 运行DatePicker自己的OnFocusListener
						onFocusChangeListener.onFocusChange(v, hasFocus);
						if (hasFocus) {
							EditText editText = (EditText) v;
							// Moves the caret to the end of the text each time the field gains
							// focus.
							editText.setSelection(editText.length());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				// 递归调用
				setDateDialogEdit(child);
			}
		}
	}

	/**
	 * c holds the moment the dialog opens and serves as the lower bound for the picker's date. c1
	 * receives the date parsed from the TextView when it has text.
	 */
	public static void showDateDialog(Context context, TextView view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.time_date);
		final DatePicker picker = new DatePicker(context);
		Calendar c = Calendar.getInstance();
		int year, month, day;
		final Calendar c1 = Calendar.getInstance();
		// An empty TextView starts the picker at the current date.
		if (view.length() == 0) {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DATE);
		} else {
			String string = view.getText().toString();
			// Tries the slash pattern first and falls back to the dash pattern only when the first
			// returns null. The slash form matches what this method writes on OK.
			Date date = Util.stringToDate(string, "yyyy/MM/dd hh:mm");

			if (date == null) {

				date = Util.stringToDate(string, "yyyy-MM-dd hh:mm");
			}
			c1.setTime(date);

			year = c1.get(Calendar.YEAR);
			month = c1.get(Calendar.MONTH);
			day = c1.get(Calendar.DATE);
		}

		// 给DatePicker控件添加OnFocusChangeListener，否则弹出键盘后无反应
		setDateDialogEdit(picker.getRootView());

		// Each check pushes a part earlier than the opening moment forward by re-initialising the
		// picker with this same listener. Example: choosing last year resets the year to the
		// current one and keeps the month and day.
		picker.init(year, month, day, new OnDateChangedListener() {
			public void onDateChanged(DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
				// 判断年份
				if (year < c.get(Calendar.YEAR)) {
					picker.init(c.get(Calendar.YEAR), monthOfYear, dayOfMonth,
							this);
				}
				// 判断月份，当年份相等时
				if (monthOfYear < c.get(Calendar.MONTH)
						&& year <= c.get(Calendar.YEAR)) {
					picker.init(year, c.get(Calendar.MONTH), dayOfMonth, this);
				}
				// 判断日份，当年份相等且月份相等时
				if (dayOfMonth < c.get(Calendar.DATE)
						&& monthOfYear <= c.get(Calendar.MONTH)
						&& year <= c.get(Calendar.YEAR)) {
					picker.init(year, monthOfYear, c.get(Calendar.DATE), this);
				}
			}
		});
		builder.setView(picker);
		// Confirming the date does not write anything yet; it opens a second dialog for the time.
		builder.setPositiveButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						picker.requestFocus();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle(R.string.time_time);
						final TimePicker timePicker = new TimePicker(context);
						// 24-hour mode matches the 24-hour HH values read back in the OK handler.
						timePicker.setIs24HourView(true);
						// Starts from the time parsed from the TextView when it had text,
						// otherwise from the dialog's opening moment.
						if (view.length() != 0) {
							timePicker.setCurrentHour(c1
									.get(Calendar.HOUR_OF_DAY));
							timePicker.setCurrentMinute(c1
									.get(Calendar.MINUTE));
						} else {
							timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
							timePicker
									.setCurrentMinute(c.get(Calendar.MINUTE));
						}

						// 给TimePicker控件添加OnFocusChangeListener，否则弹出键盘后无反应
						setDateDialogEdit(timePicker.getRootView());
						timePicker
								.setOnTimeChangedListener(new OnTimeChangedListener() {
									public void onTimeChanged(
											TimePicker timePicker,
											int hourOfDay, int minute) {
										// A fresh Calendar on each change, so clamping uses the
										// time of the change. It applies only when the chosen date
										// is today; any other date returns at once with no limit.
										Calendar c = Calendar.getInstance();
										if (picker.getYear() != c.get(Calendar.YEAR)
												|| picker.getMonth() != c.get(Calendar.MONTH)
												|| picker.getDayOfMonth() != c.get(Calendar.DATE)) {
											return;
										}
										// 判断小时
										if (hourOfDay < c
												.get(Calendar.HOUR_OF_DAY)) {
											timePicker.setCurrentHour(c
													.get(Calendar.HOUR_OF_DAY));
											timePicker.setCurrentMinute(minute);
										}
										// 判断分钟，当小时相等时
										if (minute < c.get(Calendar.MINUTE)
												&& hourOfDay <= c
														.get(Calendar.HOUR_OF_DAY)) {
											timePicker
													.setCurrentHour(hourOfDay);
											timePicker
													.setCurrentMinute(c
															.get(Calendar.MINUTE));
										}
									}
								});
						builder.setView(timePicker);
						builder.setPositiveButton(
								context.getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										timePicker.requestFocus();
										// Both pickers are read only here, on the second OK, so
										// cancelling either dialog leaves the TextView and the
										// static fields unchanged.
										newYear = picker.getYear();
										newMonth = picker.getMonth() + 1;
										newDay = picker.getDayOfMonth();
										newHour = timePicker.getCurrentHour();
										newMinute = timePicker.getCurrentMinute();
										newYear = picker.getYear();
										
										String hour = newHour+"";
										String min = newMinute+"";
										// Only hour and minute are zero-padded. Example: 9:05 on
										// day 7 of month 3 gives the text yyyy/3/7 09:05.
										if(newHour<10){
											hour = "0"+hour;
										}
										if(newMinute<10){
											min = "0" + min;
										}

										view.setText(newYear + "/" + newMonth
												+ "/" + newDay + " "+ hour + ":" + min);
									}
								});
						builder.setNegativeButton(
								context.getResources().getString(
										R.string.cancel), null);
						// The time dialog is built and shown from inside the date dialog's OK
						// handler, so the two dialogs always appear in that order.
						builder.create().show();
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.cancel), null);
		builder.create().show();
	}

	/**
	 * Date-only variant with the same forward clamping as showDateDialog; it writes year/month/day
	 * without padding or time.
	 */
	public static void showDateDialog2(Context context, TextView view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.time_date);
		final DatePicker picker = new DatePicker(context);
		Calendar c = Calendar.getInstance();
		int year, month, day;

		final Calendar c1 = Calendar.getInstance();
		if (view.length() == 0) {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DATE);
		} else {
			String string = view.getText().toString();
			// The same slash-then-dash fallback, without a time part, matching the yyyy/M/d text
			// written on OK.
			Date date = Util.stringToDate(string, "yyyy/MM/dd");

			if (date == null) {

				date = Util.stringToDate(string, "yyyy-MM-dd");
			}
			c1.setTime(date);

			year = c1.get(Calendar.YEAR);
			month = c1.get(Calendar.MONTH);
			day = c1.get(Calendar.DATE);
		}

		// 给DatePicker控件添加OnFocusChangeListener，否则弹出键盘后无反应
		setDateDialogEdit(picker.getRootView());

		picker.init(year, month, day, new OnDateChangedListener() {
			public void onDateChanged(DatePicker datePicker, int year,
					int monthOfYear, int dayOfMonth) {
				// 判断年份
				if (year < c.get(Calendar.YEAR)) {
					picker.init(c.get(Calendar.YEAR), monthOfYear, dayOfMonth,
							this);
				}
				// 判断月份，当年份相等时
				if (monthOfYear < c.get(Calendar.MONTH)
						&& year <= c.get(Calendar.YEAR)) {
					picker.init(year, c.get(Calendar.MONTH), dayOfMonth, this);
				}
				// 判断日份，当年份相等且月份相等时
				if (dayOfMonth < c.get(Calendar.DATE)
						&& monthOfYear <= c.get(Calendar.MONTH)
						&& year <= c.get(Calendar.YEAR)) {
					picker.init(year, monthOfYear, c.get(Calendar.DATE), this);
				}
			}
		});
		builder.setView(picker);
		builder.setPositiveButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						picker.requestFocus();
						newYear = picker.getYear();
						newMonth = picker.getMonth() + 1;
						newDay = picker.getDayOfMonth();
						view.setText(newYear + "/" + newMonth + "/" + newDay);
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.cancel), null);
		builder.create().show();

	}
	

	/**
	 * Date-only variant like showDateDialog2, but without a change listener.
	 */
	public static void showDateDialog3(Context context, TextView view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.time_date);
		final DatePicker picker = new DatePicker(context);
		Calendar c = Calendar.getInstance();
		int year, month, day;

		final Calendar c1 = Calendar.getInstance();
		if (view.length() == 0) {
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DATE);
		} else {
			String string = view.getText().toString();
			Date date = Util.stringToDate(string, "yyyy/MM/dd");

			if (date == null) {

				date = Util.stringToDate(string, "yyyy-MM-dd");
			}
			c1.setTime(date);

			year = c1.get(Calendar.YEAR);
			month = c1.get(Calendar.MONTH);
			day = c1.get(Calendar.DATE);
		}

		// 给DatePicker控件添加OnFocusChangeListener，否则弹出键盘后无反应
		setDateDialogEdit(picker.getRootView());

		// A null listener means no clamping, so dates before today can be chosen.
		picker.init(year, month, day, null);
		builder.setView(picker);
		builder.setPositiveButton(context.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						picker.requestFocus();
						newYear = picker.getYear();
						newMonth = picker.getMonth() + 1;
						newDay = picker.getDayOfMonth();
						view.setText(newYear + "/" + newMonth + "/" + newDay);
					}
				});
		builder.setNegativeButton(
				context.getResources().getString(R.string.cancel), null);
		builder.create().show();


	}
	
	
	  /** 
     * 某时间戳，转成 dd/MM/yyyy HH:mm:ss 或 HH:mm 格式 
     * @param unixDate 毫秒时间戳
     * @param isAllDate 是否输出完整日期
     * @return 格式化后的时间
     */
    public static String getUnixDateToDate(long unixDate,boolean isAllDate){
        String format;
        // true gives a full date with seconds, false gives only the 24-hour hour and minute.
        if(isAllDate){
            format = "dd/MM/yyyy HH:mm:ss";
        }else{
            format = "HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(unixDate));
    }
	

	/**  
	 * 获取日期转时间戳  
	 * @return 当前时间的秒级时间戳
	 */  
	public static String getTimeToUnixDate(){  
	    // Formatting to whole seconds and parsing back drops the milliseconds of the current time.
	    Timestamp ts=Timestamp.valueOf((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));   
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	    Date date = null;
	    try {   
	    	date = sdf.parse(String.valueOf(ts));   
	    } catch (ParseException e) {   
	        e.printStackTrace();   
	    }   
	    // Takes the first ten digits of the millisecond value, which equals the whole seconds
	    // while that value has thirteen digits.
	    String endUnixDate = String.valueOf(date.getTime()).substring(0, 10);
	    return endUnixDate;   
	} 
	  /**
	   * Always returns the yyyy-MM-dd-HH:mm text except in the same-day case. When last is null,
	   * the TextView is not touched.
	   */
	  public static String getDateTimeByMillisecond(String instr,String last,TextView time_TextView) {
	    //将得到的毫秒数转为分钟，用年/月/日--时：分的方式表达
	    Date date=new Date(Long.valueOf(instr));
	    //设置输出格式
	    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd-HH:mm");//初始化Formatter的转换格式。
	        String time = formatter1.format(date);
	        
	        
	        
	        try{
	           
	            if (last!=null) {
	                //比较时间戳超过30秒展示时间
	                Long Al = Long.valueOf(instr);
	                Long La = Long.valueOf(last);
	                
	                Long Ln = Al - La;
	                Log.e("fan", Al+"::::"+La+":::"+Ln);
	                
	                String[] times =getTime();
	                //获取当前的年，月，日,根据这三个参数来做判断
	                int monthg = Integer.parseInt(times[0].trim().toString());
	                int mm= Integer.parseInt(times[1].trim().toString());
	                int dd = Integer.parseInt(times[2].trim().toString());
	                
	                String temp[] = time.toString().split("-");
	                
	                int monthg1 = Integer.parseInt(temp[0].trim().toString());
	                int mm1 = Integer.parseInt(temp[1].trim().toString());
	                int dd1 = Integer.parseInt(temp[2].trim().toString());
	                
	                
	                
	                String qie = temp[3];
	            
	                // Hides the label for gaps under 30 seconds, but the other-day branches below
	                // set it VISIBLE again, so it stays hidden only on the same day.
	                if (Ln < 30000L) {
	                    time_TextView.setVisibility(View.GONE);
	                }
	                
	                if(monthg==monthg1&&mm==mm1&&dd==dd1){
	                    time_TextView.setText(qie);
	                    // Only the same-day branch returns early, with the time alone; every other
	                    // branch falls through to return the full formatted string.
	                    return qie;
	                }else if(monthg1 == monthg&&mm1 == mm
	                        &&dd-dd1== 1){
	                    time_TextView.setVisibility(View.VISIBLE);
	                    time_TextView.setText("昨天" + qie);
	                }else if(monthg1 == monthg&&mm1 == mm
	                        &&dd-dd1== 2){
	                    time_TextView.setVisibility(View.VISIBLE);
	                    time_TextView.setText("前天" + qie);
	                }else{
	                    time_TextView.setVisibility(View.VISIBLE);
	                    time_TextView.setText(time);
	                } 
	            }
	        }catch(Exception e){
	            // Non-numeric input such as an empty last is caught here, logged, and the full
	            // formatted string is still returned.
	            Log.e("fan","时间判断为空"+e.toString());
	        }
	        
	        return time;
	    }
}
