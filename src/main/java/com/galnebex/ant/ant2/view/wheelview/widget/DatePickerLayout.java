/*
 * The constructor fills the year labels from the current year down to FIRST_YEAR and the month
 * labels 1月 to 12月, selects the current month, builds the day list and selects the current day.
 * showDays reads the selected year and month back through the getters, which strip the
 * one-character suffix. The same listener runs showDays whenever a scroll of the year or month
 * wheel ends.
 */
package com.galnebex.ant.ant2.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jp.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year, month and day wheels, set to today at the start. Years run from this year back to 1950;
 * the day wheel follows the chosen year and month. The getters give the numbers as text, e.g.
 * "2016", "5", "12".
 */
public class DatePickerLayout extends LinearLayout {

    /**
     * The earliest year listed; in 2016 the wheel holds 67 years.
     */
    private static final int FIRST_YEAR = 1950;

    private final WheelView mWheelYear, mWheelMonth, mWheelDay;

    public DatePickerLayout(Context context) {
        this(context, null);
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mWheelYear = new WheelView(context);
        mWheelMonth = new WheelView(context);
        mWheelDay = new WheelView(context);
        addView(mWheelYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mWheelMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mWheelDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<>();
        for (int y = thisYear; y >= FIRST_YEAR; y--) {
            years.add(y + "年");
        }
        ArrayList<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        mWheelYear.setData(years);
        mWheelMonth.setData(months);
        // Calendar.MONTH counts from 0, so it is already the index of the month label: May is 4,
        // the fifth item, "5月".
        mWheelMonth.setDefault(c.get(Calendar.MONTH));
        showDays();
        // Minus one because the day list starts at "1日".
        mWheelDay.setDefault(c.get(Calendar.DAY_OF_MONTH) - 1);

        WheelView.OnSelectListener refreshDays = new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                showDays();
            }
        };
        mWheelYear.setOnSelectListener(refreshDays);
        mWheelMonth.setOnSelectListener(refreshDays);
    }

    /** Fills the day wheel for the chosen month, keeping the chosen day where it still exists. */
    private void showDays() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time's fields, and day 1 keeps the month from rolling over, for
        // example a 31st set into February.
        c.clear();
        // Month labels count from 1 and Calendar months from 0, hence the minus one.
        c.set(Integer.parseInt(getYear()), Integer.parseInt(getMonth()) - 1, 1);
        // February 2016 gives 29 days and February 2015 gives 28.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<String> days = new ArrayList<>();
        for (int d = 1; d <= count; d++) {
            days.add(d + "日");
        }
        mWheelDay.refreshData(days);
    }

    public String getYear() {
        return number(mWheelYear.getSelectedText());
    }

    public String getMonth() {
        return number(mWheelMonth.getSelectedText());
    }

    public String getDay() {
        return number(mWheelDay.getSelectedText());
    }

    /** "2016年" → "2016". */
    private static String number(String item) {
        // Works because every label ends in a single suffix character; an empty selection stays
        // empty.
        return item.isEmpty() ? "" : item.substring(0, item.length() - 1);
    }
}
