/*
 * Stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker), which no registry
 * here serves: day, month and year spinners that start at a given date and go no later than a
 * maximum date. Months are 0-based, as in java.util.Calendar.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker day, month, year;
    private final Calendar max;

    DatePicker(Context context, Calendar start, Calendar max) {
        super(context);
        this.max = max;
        day = add(context);
        month = add(context);
        year = add(context);
        year.setMinValue(1900);
        year.setMaxValue(max.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener clamp = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        };
        month.setOnValueChangedListener(clamp);
        year.setOnValueChangedListener(clamp);
        updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker add(Context context) {
        NumberPicker picker = new NumberPicker(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void updateDate(int y, int m, int d) {
        year.setValue(y);
        limit();
        month.setValue(m + 1);
        limit();
        day.setValue(d);
        limit();
    }

    /** Keeps the month and day within the chosen year and month, and not past the maximum date. */
    private void limit() {
        boolean lastYear = year.getValue() == max.get(Calendar.YEAR);
        month.setMinValue(1);
        month.setMaxValue(lastYear ? max.get(Calendar.MONTH) + 1 : 12);
        boolean lastMonth = lastYear && month.getValue() == max.get(Calendar.MONTH) + 1;
        int days = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(1);
        day.setMaxValue(lastMonth ? max.get(Calendar.DAY_OF_MONTH) : days);
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue() - 1;
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
