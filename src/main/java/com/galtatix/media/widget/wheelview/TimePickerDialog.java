/*
 * Shows a bottom-anchored dialog with five numeric wheels for year, month, day, hour and minute,
 * and passes the chosen values to a listener. The static factories store display flags, a year
 * range and an optional preset time in the arguments Bundle. onCreateView reads them, turns each
 * value into a zero-based wheel index and hides wheels whose flag is false. Two change listeners
 * rebuild the day wheel whenever the year or month moves, so February gets 28 or 29 days. On OK
 * the indexes are turned back into calendar values and sent to the static listener, which
 * setmCallBack must install before the dialog is shown, because dismiss and cancel clear it.
 */
package com.galtatix.media.widget.wheelview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtatix.media.base.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日时分选择对话框
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView mWvYear;
    private WheelView mWvMonth;
    private WheelView mWvHours;
    private WheelView mWvMins;
    private WheelView mWvDay;

    /**
     * Keys shared by the factories, onSaveInstanceState and onCreateView; a key written under one
     * name must be read under the same one.
     */
    private static final String Tag_Bundle_Key_Start_Time = "Tag_Bundle_Key_Start_Time";
    private static final String Tag_Bundle_Key_End_Time = "Tag_Bundle_Key_End_Time";

    private static final String Tag_Bundle_Key_Hour = "Tag_Bundle_Key_Hour";
    private static final String Tag_Bundle_Key_DAY = "Tag_Bundle_Key_DAY";
    private static final String Tag_Bundle_Key_Minute = "Tag_Bundle_Key_Minute";
    private static final String Tag_Bundle_Key_Is_Time_Self_Set = "Tag_Bundle_Key_Is_Time_Self_Set";

    private static final String Tag_Bundle_Key_Is_Time_Self_Set_Year = "Tag_Bundle_Key_Is_Time_Self_Set_Year";
    private static final String Tag_Bundle_Key_Is_Time_Self_Set_Month = "Tag_Bundle_Key_Is_Time_Self_Set_Month";
    private static final String Tag_Bundle_Key_Is_Time_Self_Set_Day = "Tag_Bundle_Key_Is_Time_Self_Set_Day";
    private static final String Tag_Bundle_Key_Is_Time_Self_Set_Hour = "Tag_Bundle_Key_Is_Time_Self_Set_Hour";
    private static final String Tag_Bundle_Key_Is_Time_Self_Set_Minute = "Tag_Bundle_Key_Is_Time_Self_Set_Minute";

    /**
     * These starting values hold only until onCreateView copies the range from the Bundle. The
     * year wheel's index 0 is mDefaultStartYear, so every year/index conversion in this class
     * offsets by this field.
     */
    private int mDefaultStartYear = 2014;// 默认开始年份
    private int mDefaultEndYear = 2033;// 默认结束年份

    private boolean mIsShowHour = true;// 是否显示小时
    private boolean mIsShowMinute = true;// 是否显示分钟
    private boolean mIsShowDay = true;// 是否显示日期
    /**
     * When false, the wheels open at the device's current time; when true, they open at the
     * year..minute values the eight-argument factory put in the Bundle.
     */
    private boolean mIsSetTimeSelf = false;// 时间是否自己指定

    private Calendar mCalendar;

    /**
     * Filled only when OK is pressed, from the wheel positions at that moment.
     */
    private int curr_year;
    private int curr_month;
    private int curr_day;
    private int curr_hour;
    private int curr_minute;

    /**
     * Shows hour and minute, with years 2014 to 2033.
     */
    public static TimePickerDialog instance() {
        return instance(true, true, 2014, 2033);
    }

    /**
     * Delegates with the same year range as the no-argument factory.
     */
    public static TimePickerDialog instance(boolean isShowHour,
                                            boolean isShowMinute) {
        return instance(isShowHour, isShowMinute, 2014, 2033);
    }

    /**
     * 日期是否显示设置
     *
     * @param isShowDay      日期
     * @param isShowHour
     * @param isShowMinute
     * @param defaultStartTime
     * @param defaultEndTime
     * @return
     */
    public static TimePickerDialog instance(boolean isShowDay, boolean isShowHour,
                                            boolean isShowMinute, int defaultStartTime, int defaultEndTime) {
        // The day flag is stored explicitly here. The four-argument overload below leaves it out,
        // and onCreateView then defaults it to true, so the day wheel still appears.
        TimePickerDialog instance = new TimePickerDialog();
        Bundle bundle = new Bundle();

        bundle.putBoolean(Tag_Bundle_Key_Is_Time_Self_Set, false);

        bundle.putBoolean(Tag_Bundle_Key_DAY, isShowDay);
        bundle.putBoolean(Tag_Bundle_Key_Hour, isShowHour);
        bundle.putBoolean(Tag_Bundle_Key_Minute, isShowMinute);

        bundle.putInt(Tag_Bundle_Key_Start_Time, defaultStartTime);
        bundle.putInt(Tag_Bundle_Key_End_Time, defaultEndTime);

        instance.setArguments(bundle);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 设置是否显示 小时  分钟
     *
     * @param isShowHour
     * @param isShowMinute
     * @param defaultStartTime
     * @param defaultEndTime
     * @return
     */
    public static TimePickerDialog instance(boolean isShowHour,
                                            boolean isShowMinute, int defaultStartTime, int defaultEndTime) {
        // The day key is never written, so the day wheel is always shown for dialogs built here.
        TimePickerDialog instance = new TimePickerDialog();
        Bundle bundle = new Bundle();

        bundle.putBoolean(Tag_Bundle_Key_Is_Time_Self_Set, false);

        bundle.putBoolean(Tag_Bundle_Key_Hour, isShowHour);
        bundle.putBoolean(Tag_Bundle_Key_Minute, isShowMinute);

        bundle.putInt(Tag_Bundle_Key_Start_Time, defaultStartTime);
        bundle.putInt(Tag_Bundle_Key_End_Time, defaultEndTime);

        instance.setArguments(bundle);
        instance.setArguments(bundle);
        return instance;
    }

    public static TimePickerDialog instance(boolean isTimeSelfSet,
                                            int defaultStartTime, int defaultEndTime, int year, int month,
                                            int day, int hour, int minute) {
        // Hour and minute are always shown. month is expected as 1 to 12 and is later lowered to a
        // 0-based wheel index; day is 1-based as well. For example, (2020, 3, 15) opens at year
        // index 2020 - start, month index 2 and day index 14.
        TimePickerDialog instance = new TimePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Tag_Bundle_Key_Hour, true);
        bundle.putBoolean(Tag_Bundle_Key_Minute, true);

        bundle.putBoolean(Tag_Bundle_Key_Is_Time_Self_Set, isTimeSelfSet);

        bundle.putInt(Tag_Bundle_Key_Is_Time_Self_Set_Year, year);
        bundle.putInt(Tag_Bundle_Key_Is_Time_Self_Set_Month, month);
        bundle.putInt(Tag_Bundle_Key_Is_Time_Self_Set_Day, day);
        bundle.putInt(Tag_Bundle_Key_Is_Time_Self_Set_Hour, hour);
        bundle.putInt(Tag_Bundle_Key_Is_Time_Self_Set_Minute, minute);

        bundle.putInt(Tag_Bundle_Key_Start_Time, defaultStartTime);
        bundle.putInt(Tag_Bundle_Key_End_Time, defaultEndTime);

        instance.setArguments(bundle);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Saves the flags and the year range, not the wheel positions.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(Tag_Bundle_Key_Is_Time_Self_Set, mIsSetTimeSelf);

        outState.putBoolean(Tag_Bundle_Key_Hour, mIsShowHour);
        outState.putBoolean(Tag_Bundle_Key_Minute, mIsShowMinute);

        outState.putInt(Tag_Bundle_Key_Start_Time, mDefaultStartYear);
        outState.putInt(Tag_Bundle_Key_End_Time, mDefaultEndYear);
    }

    /**
     * The listener is static, so one registration is shared by every instance. It is cleared on
     * dismiss and cancel, so it must be set again before each show.
     */
    public static void setmCallBack(OnDateTimeSetListener mCallBack) {
        TimePickerDialog.mCallBack = mCallBack;
    }

    private static OnDateTimeSetListener mCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a frameless style with the library's DialogTheme.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments take priority over saved state. Every factory sets arguments, so saved
        // state is read only when the fragment was created without them.
        Bundle arguments = getArguments();
        if (arguments != null) {
            savedInstanceState = arguments;
        }

        if (savedInstanceState != null) {
            mIsShowHour = savedInstanceState.getBoolean(Tag_Bundle_Key_Hour);
            // The fallback true matters because only the five-argument factory writes this key.
            // The other reads use Bundle's defaults, which are false for booleans and 0 for ints.
            mIsShowDay = savedInstanceState.getBoolean(Tag_Bundle_Key_DAY, true);
            mIsShowMinute = savedInstanceState.getBoolean(Tag_Bundle_Key_Minute);

            mDefaultStartYear = savedInstanceState
                    .getInt(Tag_Bundle_Key_Start_Time);
            mDefaultEndYear = savedInstanceState.getInt(Tag_Bundle_Key_End_Time);

            mIsSetTimeSelf = savedInstanceState
                    .getBoolean(Tag_Bundle_Key_Is_Time_Self_Set);
        }

        View v = inflater.inflate(R.layout.dialog_time_picker, null);


        int default_year;
        int default_month;
        int default_day;
        int default_hour;
        int default_minute;

        if (!mIsSetTimeSelf) {
            // Calendar.MONTH is already zero-based, so no offset is needed here, unlike the preset
            // branch below.
            mCalendar = Calendar.getInstance();

            default_year = mCalendar.get(Calendar.YEAR);
            default_month = mCalendar.get(Calendar.MONTH);
            default_day = mCalendar.get(Calendar.DAY_OF_MONTH);
            default_hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            default_minute = mCalendar.get(Calendar.MINUTE);
        } else {
            if (savedInstanceState != null) {
                default_year = savedInstanceState
                        .getInt(Tag_Bundle_Key_Is_Time_Self_Set_Year);
                // Converts the caller's 1-based month to the wheel's 0-based index, e.g. 3 becomes
                // 2.
                default_month = savedInstanceState
                        .getInt(Tag_Bundle_Key_Is_Time_Self_Set_Month) - 1;
                if (default_month < 0) {
                    default_month = 12;
                }
                default_day = savedInstanceState
                        .getInt(Tag_Bundle_Key_Is_Time_Self_Set_Day);
                default_hour = savedInstanceState
                        .getInt(Tag_Bundle_Key_Is_Time_Self_Set_Hour);
                default_minute = savedInstanceState
                        .getInt(Tag_Bundle_Key_Is_Time_Self_Set_Minute);
            } else {
                default_year = 0;
                default_month = 0;
                default_day = 0;
                default_hour = 0;
                default_minute = 0;
            }
        }

        // Month numbers as strings, so a wheel index can be checked with String.valueOf(index +
        // 1); the lists must exist before the day wheel is set up below.
        list_big = Arrays.asList(months_big);
        list_little = Arrays.asList(months_little);

        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);

        // 设置WheelView的字体大小
        int text_size = getResources().getDimensionPixelSize(R.dimen.h3);

        mWvYear = (WheelView) v.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                mDefaultStartYear, mDefaultEndYear);
        mWvYear.setAdapter(numericWheelAdapter1);// 设置"年"的显示数据
        mWvYear.setCyclic(true);// 可循环滚动
        mWvYear.setLabel("年");// 添加文字
        // The year is stored as an offset from the first year of the range: with start 2014, the
        // year 2020 becomes index 6.
        mWvYear.setCurrentItem(default_year - mDefaultStartYear);

        mWvMonth = (WheelView) v.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
                12);
        mWvMonth.setAdapter(numericWheelAdapter2);// 设置"月"的显示数据
        mWvMonth.setCyclic(true);// 可循环滚动
        mWvMonth.setLabel("月");// 添加文字
        // The month wheel shows 1 to 12, so index 2 displays 3.
        mWvMonth.setCurrentItem(default_month);

        mWvDay = (WheelView) v.findViewById(R.id.day);
        //设置每月的天数
        mWvDay.setCyclic(true);


        // Sizes the day wheel for the starting month. Months in neither list fall to the leap-year
        // test, which is February's case. For example, 2000 and 2024 give 29 days, while 1900 and
        // 2023 give 28.
        if (list_big.contains(String.valueOf(default_month + 1))) {
            mWvDay.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(default_month + 1))) {
            mWvDay.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((default_year % 4 == 0 && default_year % 100 != 0)
                    || default_year % 400 == 0) {
                mWvDay.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                mWvDay.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }

        mWvDay.setLabel("日");

        // Days start at 1, so day 15 becomes index 14.
        mWvDay.setCurrentItem(default_day - 1);

        mWvHours = (WheelView) v.findViewById(R.id.hour);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0, 23);
        mWvHours.setAdapter(numericWheelAdapter4);
        mWvHours.setCyclic(true);
        mWvHours.setCurrentItem(default_hour);

        mWvMins = (WheelView) v.findViewById(R.id.mins);
        // The "%02d" pattern pads single digits in Java formatting, so 5 reads as 05.
        NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(0, 59, "%02d");
        mWvMins.setAdapter(numericWheelAdapter5);
        mWvMins.setCyclic(true);
        mWvMins.setCurrentItem(default_minute);

        // 显示时、分和日
        if (!mIsShowHour) {
            // Hidden wheels still hold a position, and OK reads them all the same; with hour
            // hidden, curr_hour is whatever that wheel was set to.
            mWvHours.setVisibility(View.GONE);
        }
        if (!mIsShowMinute) {
            mWvMins.setVisibility(View.GONE);
        }
        if (!mIsShowDay) {
            mWvDay.setVisibility(View.GONE);
        }
        // 年份变化时更新当月天数
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            // Fires when the year wheel moves. The year is taken from newValue because the wheel's
            // own index may not be updated yet, while the month is read from its wheel. Only
            // February can change length here.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: with start 2014, index 10 gives 2024, a leap year, so February gets 29
                // days.
                int n_year = newValue + mDefaultStartYear;// 年
                // 月
                if (list_big.contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWvMonth
                        .getCurrentItem() + 1))) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // 闰年
                    if ((n_year % 4 == 0 && n_year % 100 != 0)
                            || n_year % 400 == 0) {
                        mWvDay.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        mWvDay.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };

        // 月份变化时更新当月天数
        OnWheelChangedListener wheelMonthListener = new OnWheelChangedListener() {
            // Fires when the month wheel moves. The month comes from newValue, and the year from
            // the year wheel's current index plus the range start.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Index 1 gives month 2, which is in neither list, so it goes to the leap-year
                // test.
                int n_month = newValue + 1;// 月
                if (list_big.contains(String.valueOf(n_month))) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(n_month))) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // The same Gregorian rule as above: years divisible by 4 but not by 100, or
                    // divisible by 400.
                    if ((((mWvYear.getCurrentItem() + mDefaultStartYear) % 4 == 0)
                            && ((mWvYear.getCurrentItem() + mDefaultStartYear)
                            % 100 != 0) || ((mWvYear.getCurrentItem() + mDefaultStartYear) % 400 == 0))) {
                        // 闰年
                        mWvDay.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        mWvDay.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }

        };

        // Listeners are attached after the initial setCurrentItem calls.
        mWvYear.addChangingListener(wheelListener);
        mWvMonth.addChangingListener(wheelMonthListener);

        // The dh3 dimension in pixels is applied to each of the five wheels through this field.
        mWvDay.TEXT_SIZE = text_size;
        mWvHours.TEXT_SIZE = text_size;
        mWvMins.TEXT_SIZE = text_size;
        mWvMonth.TEXT_SIZE = text_size;
        mWvYear.TEXT_SIZE = text_size;

        return v;
    }

    /**
     * Built in onCreateView from the two arrays below and read by both change listeners.
     */
    private List<String> list_big;
    private List<String> list_little;
    private String months_big[] = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private String months_little[] = new String[]{"4", "6", "9", "11"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is only available once the dialog has been created, which is why this is
        // done here and not in onCreate.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);// 设置dialog位于底部
        params.width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();

    }

    @Override
    public void onClick(View v) {
        // Undoes the index offsets: year = index + start, month and day = index + 1, and hour and
        // minute use the index itself.
        if (v.getId() == R.id.tv_ok) {
            // 获取时间
            curr_year = mWvYear.getCurrentItem() + mDefaultStartYear;
            curr_month = mWvMonth.getCurrentItem() + 1;
            curr_day = mWvDay.getCurrentItem() + 1;
            curr_hour = mWvHours.getCurrentItem();
            curr_minute = mWvMins.getCurrentItem();
            // The dialog closes here only if a listener is registered.
            if (mCallBack != null) {
                mCallBack.onDateTimeSet(curr_year, curr_month, curr_day,
                        curr_hour, curr_minute);
                dismiss();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel closes the dialog without calling the listener.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the shared static listener after every close, so it cannot be reused by mistake
        // for a later dialog.
        mCallBack = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mCallBack = null;
    }

    /**
     * Receives the month and day 1-based, the year as an absolute year, the hour from 0 to 23 and
     * the minute from 0 to 59.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}
