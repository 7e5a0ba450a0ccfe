/*
 * Stand-in for the spinner date picker library (com.tsongkha.spinnerdatepicker): a dialog around a
 * DatePicker whose OK button hands the picked date to the callback.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;

    DatePickerDialog(Context context, final DatePicker picker, final OnDateSetListener callback) {
        super(context);
        this.picker = picker;
        setView(picker);
        setButton(BUTTON_POSITIVE, "Tamam", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "İptal", (OnClickListener) null);
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}
