package com.galtatix.media.view.wheelview;

import com.galtatix.media.widget.wheelview.TimePickerDialog;

/**
 * The older screens' name for the wheel date-time picker; instance(), show() and setmCallBack()
 * come from TimePickerDialog.
 */
public class MyDateTimePickerDlg extends TimePickerDialog {

    public interface OnDateTimeSetListener extends TimePickerDialog.OnDateTimeSetListener {
        void onDateTimeCancel();
    }
}
