/*
 * Shows a full-width date picker docked at the bottom of the screen. Calls must go initView(),
 * then initItemClickListener(), then show(), because the listener and show steps use the view and
 * dialog that initView() creates.
 */
package com.galtatix.media.widget.dialog.birthday;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;
import com.galtatix.media.widget.dialog.BaseDialog;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;

import java.util.Locale;

/**
 * Bottom date picker for the birthday. Confirm hands {"birthday": "yyyy-MM-dd"} to the listener,
 * then closes; cancel only closes.
 */
public class BirthdayDailog {

    private Context mContext;
    private View mView;
    private DatePicker mDatePicker;
    private BaseDialog mDialog;

    public BirthdayDailog(Context context) {
        mContext = context;
    }

    public static BirthdayDailog _GetInstance(Context context) {
        return new BirthdayDailog(context);
    }

    public BirthdayDailog initView() {
        mDialog = new BaseDialog(mContext, R.style.DialogTheme);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_birthday, null);
        mDatePicker = (DatePicker) mView.findViewById(R.id.birthday_picker);
        // Caps the picker at the current moment, so future dates cannot be chosen.
        mDatePicker.setMaxDate(System.currentTimeMillis());
        return this;
    }

    public BirthdayDailog initItemClickListener(final BaseDialogClickListener itemClickListener) {
        mView.findViewById(R.id.birthday_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mView.findViewById(R.id.birthday_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject data = new JSONObject();
                // DatePicker months are zero-based, hence the +1: picking 5 March 2000 gives
                // getMonth() = 2 and "2000-03-05". The fixed locale keeps the digits in ASCII
                // whatever the device language.
                data.put("birthday", String.format(Locale.CHINA, "%d-%02d-%02d", mDatePicker.getYear(),
                        mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
                // The listener runs before the dialog closes.
                itemClickListener.onItemClick(data);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // A minimum width equal to the screen's pixel width makes the sheet span the whole bottom
        // edge instead of wrapping its content.
        mView.setMinimumWidth(metrics.widthPixels);
        mDialog.setContentView(mView);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
    }
}
