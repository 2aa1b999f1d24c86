/*
 * Opens a platform DatePickerDialog that starts on today's date and limits the picker to 1 January
 * of startYear through 31 December of endYear. The chosen day goes to the listener as a Date at
 * midnight, local time.
 */
package com.galtatix.media.world.customUI;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker for the form screens, limited to the years startYear to endYear.
 */
public class PickViewHelper {

    /**
     * title replaces the dialog's default title, and listener receives the date through the
     * dialog's date-set callback.
     */
    public static void showCustomTimePicker(Context context, int startYear, int endYear, String title,
                                            final OnDateReturnListener listener) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // clear() zeroes every field, so the Date is at 00:00:00.000 local time instead of
                // carrying the current clock time.
                selected.clear();
                // The month is zero-based on both sides, so it passes through unchanged.
                selected.set(year, month, dayOfMonth);
                listener.onReturnDate(selected.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar min = Calendar.getInstance();
        min.clear();
        // Both bounds are cleared first, so min is the first millisecond of startYear. max is
        // midnight at the start of 31 December, which still lets that day be picked.
        min.set(startYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(endYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.setTitle(title);
        dialog.show();
    }

    public interface OnDateReturnListener {
        void onReturnDate(Date date);
    }
}
