/*
 * Lets the user pick a date range and returns it to the caller. It builds two rows, begin and end,
 * filled from the FormItem passed in the intent. Tapping a row's field opens a time picker, and
 * the chosen date is written back into that row. The right toolbar button checks that both dates
 * are set and correctly ordered, then passes the two rows to a static callback and closes.
 * currentPosition records which row opened the picker, so the single shared date listener knows
 * which row to update.
 */
package com.galtatix.media.world.form.dates;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.world.customUI.PickViewHelper;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.utils.WorldTimeUtils;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormCheckDatesActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormCheckDatesAdapter mAdapter;

    private List<String> mDateDataSource;
    private List<String> mTimeStrDataSource;
    /**
     * Index of the row whose field last opened the picker: 0 for begin, 1 for end.
     */
    private int currentPosition;

    private FormDataBean.FormItem mFormItem;

    public static FormCheckDatesCallBack checkDatesCallBack;

    public interface FormCheckDatesCallBack{
        void formCheckDatesCallBack(List<FormCheckDatesItem> items);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_form_check_dates;
    }

    @Override
    protected void initView() {

        // The "formItem" extra must be present, because the loop below reads its begin and end
        // times.
        mFormItem = (FormDataBean.FormItem) getIntent().getSerializableExtra("formItem");

        mTimeStrDataSource = new ArrayList<>();
        mDateDataSource = new ArrayList<>();

        String nav_title = (String) getIntent().getCharSequenceExtra("nav");

        _initToolbar(mLeftClick, nav_title, "完成", mRightClick);

        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        mRecyclerView = (RecyclerView) findViewById(R.id.form_check_dates_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FormCheckDatesAdapter(R.layout.form_check_dates_item);
        mRecyclerView.setAdapter(mAdapter);

        List<String> names = new ArrayList<>();
        names.add("开始时间");
        names.add("结束时间");

        // First row is the begin date, second row the end date
        List<FormCheckDatesItem> list = new ArrayList<>();
        // Row order is fixed: index 0 is the begin date and index 1 is the end date, which is what
        // mRightClick reads with get(0) and get(1).
        for (int i = 0; i < names.size(); i++) {
            FormCheckDatesItem item = new FormCheckDatesItem();
            item.setTitle(names.get(i));
            item.setHint("请选择" + names.get(i));
            list.add(item);
            if (i == 0) {
                item.setValue(mFormItem.getBeginTime());
            } else {
                item.setValue(mFormItem.getEndTime());
            }

            // Each row keeps both a yyyy-MM-dd string and a parsed Date. The string is used for
            // display and the empty check, and the Date is used for the ordering check.
            item.setDate(WorldTimeUtils.strToDate(item.getValue(),"yyyy-MM-dd"));
        }
        mAdapter.setNewData(list);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mAdapter.setFormCheckDatesEditListener(new FormCheckDatesAdapter.FormCheckDatesEditListener() {
            @Override
            public void onCheckDatesEditClick(FormCheckDatesItem item, int position) {
               // The position is saved before the picker opens, because onReturnDate only receives
               // the Date.
               currentPosition = position;
                // The picker offers years from 1900 to the current year, and its title is "选择"
                // followed by the row title, for example 选择开始时间.
                PickViewHelper.showCustomTimePicker(_mActivity, 1900, WorldTimeUtils.getCurrentYear(), "选择"+item.getTitle(),onDateReturnListener);
            }
        });
    }

    PickViewHelper.OnDateReturnListener onDateReturnListener = new PickViewHelper.OnDateReturnListener() {
        @Override
        public void onReturnDate(Date date) {

            FormCheckDatesItem item = (FormCheckDatesItem) mAdapter.getItem(currentPosition);
            // The value is written with the same yyyy-MM-dd pattern used to parse the initial
            // values, so the string and the Date describe the same day.
            item.setValue(WorldTimeUtils.dateToString(date,"yyyy-MM-dd"));

            item.setDate(date);
            // Rebinding the row makes its EditText show the new value.
            mAdapter.notifyItemChanged(currentPosition);
        }
    };

    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            List<FormCheckDatesItem> items = mAdapter.getData();

            FormCheckDatesItem beginItem = items.get(0);
            FormCheckDatesItem endItem = items.get(1);

            // These lines configure the WorldToastUtils style; the validation messages below are
            // shown through ToastUtils.showSingleToast.
            WorldToastUtils.setGravity(Gravity.CENTER, 0, 0);
            WorldToastUtils.setBackgroundColor(Color.parseColor("#08979C"));
            WorldToastUtils.setMessageColor(Color.parseColor("#ffffff"));
            WorldToastUtils.setBgResource(R.drawable.rect_radio_4dp_world_main_shape);

            Log.i("开始时间", "onClick: ========"+beginItem.getValue());


            // Checks run in order: begin is set, then end is set, then the two are ordered. Each
            // failure shows a toast and returns, leaving the screen open.
            if(TextUtils.isEmpty(beginItem.getValue())){
                ToastUtils.showSingleToast("请选择开始时间");
                return;
            }else{

                if(TextUtils.isEmpty(endItem.getValue()) || endItem.getValue() == null){
                    ToastUtils.showSingleToast("请选择结束时间");
                    return;
                }else{
                    // The screen proceeds only when beginDateGreaterEndDate returns true for the
                    // two Dates.
                    boolean isBack = WorldTimeUtils.beginDateGreaterEndDate(beginItem.getDate(), endItem.getDate());
                    if(!isBack){
                        ToastUtils.showSingleToast("开始时间要在结束时间之前");
                        return;
                    }else{
                        // The callback receives the adapter's own row list, both rows included.
                        if(checkDatesCallBack != null){
                            checkDatesCallBack.formCheckDatesCallBack(items);
                            onBackPressed();
                        }
                    }
                }
            }


        }
    };



    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onClickLoad() {

    }

    public static void setCheckDatesCallBack (FormCheckDatesCallBack checkDatesCallBack) {
        FormCheckDatesActivity.checkDatesCallBack = checkDatesCallBack;
    }
}
