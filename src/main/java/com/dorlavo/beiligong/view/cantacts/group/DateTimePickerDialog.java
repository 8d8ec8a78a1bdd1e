/*
 * Builds a dialog that stacks a date picker above a time picker and, when the confirm button is
 * pressed, turns both into one local time. That time goes to an optional listener as a formatted
 * string. The constructor builds the layout and the dialog at once, so show and dismiss work right
 * after construction. The listener is read only at click time, so it can be set any time before
 * confirming.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/****
 * 时间选择的对话框
 * 
 */
public class DateTimePickerDialog {
    OnSelectListener onSelectListener;
    private AlertDialog.Builder builder;
    private Context context;
    private AlertDialog dialog;
    DatePicker datePicker;
    TimePicker timePicker;
    private LinearLayout view;

    private android.content.DialogInterface.OnClickListener clickListener = new android.content.DialogInterface.OnClickListener() {

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	    // DatePicker months are zero-based, as Calendar.set expects, so picking March gives 2 and
	    // needs no adjustment.
	    int year = datePicker.getYear();
	    int month = datePicker.getMonth();
	    int day = datePicker.getDayOfMonth();
	    int hour = timePicker.getCurrentHour();
	    int min = timePicker.getCurrentMinute();

	    // getInstance starts at the current time, and set overwrites only year through minute;
	    // seconds are left over but never formatted.
	    Calendar calendar = Calendar.getInstance();
	    calendar.set(year, month, day, hour, min);
	    Date date = calendar.getTime();

	    // With no listener set, confirm only closes the dialog.
	    if (onSelectListener != null) {
		// HH is the 24-hour field, so 2:05 pm is written as 14:05.
		onSelectListener.onSelect(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date));
	    }
	}
    };

    @SuppressWarnings("deprecation")
    public DateTimePickerDialog(Context context) {
	this.context = context;
	view = new LinearLayout(context);
	view.setGravity(Gravity.CENTER_HORIZONTAL);
	view.setOrientation(LinearLayout.VERTICAL);

	datePicker = new DatePicker(context);
	timePicker = new TimePicker(context);
	datePicker.setCalendarViewShown(false);
	view.addView(datePicker);
	view.addView(timePicker);
	initDialog();

    }

    private void initDialog() {
	builder = new AlertDialog.Builder(context);
	builder.setTitle("选择时间");
	builder.setView(view);
	// A null listener still lets AlertDialog close itself on the button, so cancel simply
	// dismisses.
	builder.setNegativeButton("取消", null);
	builder.setPositiveButton("确定", clickListener);
	// The dialog is created once and reused, so the pickers keep their last values between shows.
	dialog = builder.create();
    }

    public void dismiss() {
	dialog.dismiss();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
	this.onSelectListener = onSelectListener;
    }

    public void show() {
	dialog.show();
    }

    /***
     * 时间选择listener
     * 
     */
    public interface OnSelectListener {
	/** @param time the chosen time as "yyyy年MM月dd日 HH:mm" */
	public void onSelect(String time);
    }
}
