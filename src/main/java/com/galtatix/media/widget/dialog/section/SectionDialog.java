/*
 * Shows a dialog pinned to the bottom of the screen with two linked wheels built from JSON: the
 * first lists each entry's title, the second lists the strings under the chosen title, and
 * confirming reports both picks as a JSON object. Calls must run in order initView, initData,
 * initListener, show, since each step uses views or adapters the one before creates. The two lists
 * and default strings are state shared by the listeners, and setTextviewSize restyles the row
 * views after each change.
 */
package com.galtatix.media.widget.dialog.section;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.base.R;
import com.galtatix.media.widget.dialog.BaseDialog;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 主要就是通过传递过来的data数据生成两个不同的字符串数组。
 * 然后排布出两个滚轮进行选择。
 * 进行滚轮切换的时候 -- 实现OnWheelChangedListener监听器接口
 * 进行滚轮滚动的时候-- 实现OnWheelScrollListener监听器接口
 *
 * 选择之后 确认键调用BaseDialogClickListener接口
 */

public class SectionDialog {
    private Context mContext;
    private static SectionDialog instance;
    private BaseDialog mDialog;
    private View mView;
    private TextView mDialogCancel;
    private TextView mDialogConfirm;
    private int selColor;
    private int unSelColor;

    private WheelView mOneSection;
    private WheelView mTwoSection;

    private SectionAdapter mOneAdapter;
    private SectionAdapter mTwoAdapter;

    private List<String> oneArray = new ArrayList<>();
    private List<String> twoArray = new ArrayList<>();
    /**
     * Kept after parsing so initCitys can look up the second-level list for any title.
     */
    private JSONArray mOneTwoArray;

    private String mOneDefault;
    private String mTwoDefault;

    public SectionDialog(Context context) {
        mContext = context;
        selColor = mContext.getResources().getColor(R.color.color_wheel_sel);
        unSelColor = mContext.getResources().getColor(R.color.color_wheel_unsel);
    }

    /**
     * Builds a fresh dialog on each call and overwrites the static field, so no earlier instance
     * is reused.
     */
    public static SectionDialog _GetInstance(Context context) {
        instance = new SectionDialog(context);
        return instance;
    }

    /**
     * Creates the dialog and finds the wheels and buttons; initData and initListener dereference
     * these fields, so this must run first.
     */
    public SectionDialog initView() {
        mDialog = new BaseDialog(mContext, R.style.DialogTheme);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_section_picker, null);
        mDialogCancel = (TextView) mView.findViewById(R.id.dialog_cancel);
        mDialogConfirm = (TextView) mView.findViewById(R.id.dialog_confirm);

        mOneSection = (WheelView) mView.findViewById(R.id.wheel_one);
        mTwoSection = (WheelView) mView.findViewById(R.id.wheel_two);
        return this;
    }

    /**
     * Expects a data array whose objects hold a title string and a value holding a JSON array of
     * strings, e.g. {"data":[{"title":"A","value":["a1","a2"]}]} makes the first wheel show A and
     * the second a1, a2. Titles are appended to oneArray, so a second call on one instance adds
     * them again.
     */
    public SectionDialog initData(JSONObject json, String oneDefault, String twoDefault) {

        mOneDefault = oneDefault;
        mTwoDefault = twoDefault;

        mOneTwoArray = json.getJSONArray("data");
        for (int i = 0; i < mOneTwoArray.size(); i++) {
            JSONObject obj = mOneTwoArray.getJSONObject(i);
            oneArray.add(obj.getString("title"));
        }
        mOneAdapter = new SectionAdapter(mContext,oneArray,
                getProvinceItem(mOneDefault),18, 14, selColor, unSelColor);
        mOneSection.setVisibleItems(5);
        mOneSection.setViewAdapter(mOneAdapter);
        // The wheel starts on the position of oneDefault, which must be non-null because
        // getProvinceItem calls equals on it.
        mOneSection.setCurrentItem(getProvinceItem(mOneDefault));
        mOneSection.setShadowColor(0, 0, 0);
        mOneSection.setWheelBackground(R.drawable.province_wheel_bg);
        mOneSection.setWheelForeground(R.drawable.province_wheel_val);
        // Posting defers the restyling until the wheel has had a chance to create the row views
        // that setTextviewSize reads.
        mOneSection.post(new Runnable() {
            @Override
            public void run() {
                String currentText = (String) mOneAdapter.getItemText(mOneSection.getCurrentItem());
                setTextviewSize(currentText, mOneAdapter);
            }
        });

        // The second wheel's list depends on the first wheel's starting title, so twoArray must be
        // filled before its adapter and getCityItem use it.
        initCitys((String) mOneAdapter.getItemText(mOneSection.getCurrentItem()));
        mTwoAdapter = new SectionAdapter(mContext, twoArray,getCityItem(mTwoDefault),18, 14, selColor, unSelColor);
        mTwoSection.setVisibleItems(5);
        mTwoSection.setViewAdapter(mTwoAdapter);
        mTwoSection.setCurrentItem(getCityItem(mTwoDefault));
        mTwoSection.setShadowColor(0, 0, 0);
        mTwoSection.setWheelBackground(R.drawable.province_wheel_bg);
        mTwoSection.setWheelForeground(R.drawable.province_wheel_val);
        mTwoSection.post(new Runnable() {
            @Override
            public void run() {
                String currentText = (String) mTwoAdapter.getItemText(mTwoSection.getCurrentItem());
                setTextviewSize(currentText, mTwoAdapter);
            }
        });


        return this;
    }

    public SectionDialog initListener(final BaseDialogClickListener itemClickListener) {

        // Picking a new title rebuilds the second wheel: twoArray is reloaded for that title and a
        // new adapter replaces the old one, and the second wheel is reset to its first row.
        mOneSection.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wv, int oldValue, int newValue) {
                String currentText = (String) mOneAdapter.getItemText(wv.getCurrentItem());
                mOneDefault = currentText;
                setTextviewSize(currentText, mOneAdapter);
                initCitys(currentText);
                mTwoAdapter = new SectionAdapter(mContext, twoArray, 0, 18, 14, selColor, unSelColor);
                mTwoSection.setVisibleItems(5);
                mTwoSection.setViewAdapter(mTwoAdapter);
                mTwoSection.setCurrentItem(0);
                String cityText = (String) mTwoAdapter.getItemText(mTwoSection.getCurrentItem());
                setTextviewSize(cityText, mTwoAdapter);
            }
        });

        mOneSection.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the highlight to the row the wheel settled on once scrolling stops.
                String currentText = (String) mOneAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mOneAdapter);
            }
        });

        // Keeps mTwoDefault tracking the second wheel's text; the confirm button reads both wheels
        // again anyway.
        mTwoSection.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wv, int oldValue, int newValue) {
                String currentText = (String) mTwoAdapter.getItemText(wv.getCurrentItem());
                mTwoDefault = currentText;
                setTextviewSize(currentText, mTwoAdapter);
            }
        });

        mTwoSection.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mTwoAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mTwoAdapter);
            }
        });

        mDialogCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialogConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Reads both wheels directly instead of the tracked defaults, then passes
                // {"section_one": title, "section_two": item} to the listener before closing the
                // dialog.
                JSONObject obj = new JSONObject();
                mOneDefault = (String) mOneAdapter.getItemText(
                        mOneSection.getCurrentItem());
                mTwoDefault = (String) mTwoAdapter.getItemText(
                        mTwoSection.getCurrentItem());
                obj.put("section_one", mOneDefault);
                obj.put("section_two", mTwoDefault);
                itemClickListener.onItemClick(obj);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Stretches the content to the full screen width in pixels; mView and mDialog must already
     * exist from initView.
     */
    public void show() {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mView.setMinimumWidth(outMetrics.widthPixels);

        mDialog.setContentView(mView);
        // 设置窗口的位置
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        mDialog.show();
    }

    /**
     * Linear scan returning the index of the first title equal to item; item must not be null.
     */
    private int getProvinceItem(String item){
        int index = 0;
        for (int i = 0; i < oneArray.size(); i++) {
            if (item.equals(oneArray.get(i))) {
                return index;
            }
            index++;
        }
        return index;
    }
    /**
     * Same scan over twoArray, so the result depends on whichever second-level list initCitys last
     * loaded.
     */
    private int getCityItem(String itemC){
        int index = 0;
        for (int i = 0; i < twoArray.size(); i++) {
            if (itemC.equals(twoArray.get(i))) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Compares the text of each row view the adapter has made with the current text: matches get
     * size 18 and the selected color, all others 14 and the unselected color, the same sizes given
     * to the adapters. Because rows are matched by text, two rows with equal text are both
     * highlighted.
     */
    private void setTextviewSize(String currentItemText, SectionAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (currentItemText.equals(currentText)) {
                textvew.setTextSize(18);
                textvew.setTextColor(selColor);
            } else {
                textvew.setTextSize(14);
                textvew.setTextColor(unSelColor);
            }
        }
    }

    /**
     * Clears the list, then replaces twoArray with a new list parsed from the value of the entry
     * whose title equals oneCurrStr; if several match the last wins, and if none matches twoArray
     * stays empty. Since the field is reassigned, an adapter built earlier keeps the old list, so
     * a new adapter must be created to show the result.
     */
    private void initCitys(String oneCurrStr) {
        twoArray.clear();
        for (int i = 0; i < mOneTwoArray.size(); i++) {
            JSONObject obj = mOneTwoArray.getJSONObject(i);
            if(obj.getString("title").equals(oneCurrStr)){
                twoArray = JSONObject.parseArray(obj.getString("value"),String.class);
            }
        }
    }


}
