/*
 * A date picker dialog that narrows the picker by type: 1 shows month and day, 2 shows year and
 * month, 3 shows year only. The title is set in the constructor from the shared calendar and is
 * rebuilt on every date change in the same format. After show() builds the window, the dialog
 * searches the decor view for the DatePicker and hides the unused spinners by reading its private
 * fields through reflection. Any other type keeps the default title and hides nothing.
 */
package com.dorlavo.beiligong.view.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CustomerDatePickerDialoge extends DatePickerDialog {
    private static final String TAG = "CustomerDatePickerDialoge";
    /**
     * Read once when the class loads, so every dialog opens on that moment's date, not the time it
     * is constructed.
     */
    private static Calendar calendar;
    private int type;

    static {
        calendar = Calendar.getInstance();
    }

    public CustomerDatePickerDialoge(Context context, OnDateSetListener listener, int type) {
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1 in the titles.
        super(context, listener, calendar.get(1), calendar.get(2), calendar.get(5));
        this.type = -1;
        this.type = type;
        if (type == 2) {
            setTitle(String.valueOf(calendar.get(1)) + "年" + (calendar.get(2) + 1) + "月");
        } else if (type == 1) {
            setTitle(String.valueOf(calendar.get(2) + 1) + "月" + calendar.get(5) + "日");
        } else if (type == 3) {
            setTitle(String.valueOf(calendar.get(1)) + "年");
        }
    }

    /**
     * Depth-first search that returns the first DatePicker found in child order, or null when
     * group is null or contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            int i = 0;
            while (i < group.getChildCount()) {
                View child = group.getChildAt(i);
                if (!(child instanceof DatePicker)) {
                    if (child instanceof ViewGroup) {
                        DatePicker result = findDatePicker((ViewGroup) child);
                        if (result != null) {
                            return result;
                        }
                    }
                } else {
                    return (DatePicker) child;
                }
                i++;
            }
        }
        return null;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        super.onDateChanged(view, year, monthOfYear, dayOfMonth);
        // Example: type 2 with year Y and monthOfYear 11 gives the title Y年12月.
        if (this.type == 2) {
            setTitle(String.valueOf(year) + "年" + (monthOfYear + 1) + "月");
        } else if (this.type == 1) {
            setTitle(String.valueOf(monthOfYear + 1) + "月" + dayOfMonth + "日");
        } else if (this.type == 3) {
            setTitle(String.valueOf(year) + "年");
        }
    }

    @Override
    public void show() {
        Field field = null;
        Field field2 = null;
        // Must run first, because the picker exists in the decor view only once the dialog is
        // shown.
        super.show();
        DatePicker dpd = findDatePicker((ViewGroup) getWindow().getDecorView());
        if (dpd != null) {
            // getDeclaredField looks only at this exact class, so a picker class without these
            // private fields throws NoSuchFieldException; it is printed and every spinner stays
            // visible.
            Class<?> clazz = dpd.getClass();
            try {
                // hide the spinners the current mode does not use
                if (this.type == 2) {
                    field = clazz.getDeclaredField("mDaySpinner");
                } else if (this.type == 1) {
                    field = clazz.getDeclaredField("mYearSpinner");
                } else if (this.type == 3) {
                    field = clazz.getDeclaredField("mDaySpinner");
                    field2 = clazz.getDeclaredField("mMonthSpinner");
                }
                if (field != null) {
                    field.setAccessible(true);
                    ((LinearLayout) field.get(dpd)).setVisibility(View.GONE);
                }
                if (field2 != null) {
                    field2.setAccessible(true);
                    ((LinearLayout) field2.get(dpd)).setVisibility(View.GONE);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
