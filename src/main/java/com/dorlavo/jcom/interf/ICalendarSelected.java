/*
 * Callback receiving the year, month, day and position of a chosen date.
 */
package com.dorlavo.jcom.interf;

/**
 * 手势选择日期的监听事件
 *
 */
public interface ICalendarSelected {

	public void seletedData(int year, int month, int day, int position);
}
