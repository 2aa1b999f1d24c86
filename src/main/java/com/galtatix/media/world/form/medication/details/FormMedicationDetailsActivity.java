/*
 * Shows a list of medication fields for editing, with the toolbar title and the field list taken
 * from the launching intent, and returns the edited list through a static callback when the user
 * taps the toolbar button. The adapter writes edits into the list items as the user types, so the
 * confirm handler only passes the adapter's data along. The callback must be registered with
 * setCallBack beforehand, otherwise confirming does nothing.
 */
package com.galtatix.media.world.form.medication.details;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

import java.util.ArrayList;
import java.util.List;

public class FormMedicationDetailsActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormMedicationDetailsAdapter mAdapter;
    /**
     * Static and shared by all instances; the last registered callback receives the result.
     */
    public static FormMedicationDetailsCallBack callBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_form_medication_details;
    }

    @Override
    protected void initView() {

        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        _initToolbar(mLeftClick, nav_title, "完成", mRightClick);
        TextView rightTextView = findViewById(R.id.right_text);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        mRecyclerView = (RecyclerView) findViewById(R.id.form_medication_details_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 创建适配器
        mAdapter = new FormMedicationDetailsAdapter(R.layout.form_default_item);
        mRecyclerView.setAdapter(mAdapter);

        // 把键盘收起
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRecyclerView != null) {
                    KeybordUtil.hideSoftInput(mRecyclerView, _mActivity);
                }
                // Returning false lets the RecyclerView still handle the touch, so scrolling keeps
                // working while the keyboard is hidden.
                return false;
            }
        });

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void initData(Bundle bundle) {
        ArrayList<FormMedicationValueItem> valueItems = (ArrayList<FormMedicationValueItem>) getIntent().getSerializableExtra("item");
        // The first entry is dropped before display: an extra of four items shows only the last
        // three.
        valueItems.remove(0);
        mAdapter.setNewData(valueItems);
    }

    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };
    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // 把选择好的值传过去
            List<FormMedicationValueItem> medicationItemList = mAdapter.getData();
            // This list holds the same item objects the adapter's watchers updated, so it carries
            // the typed values.
            if (callBack != null) {
                callBack.formMedicationDetailsCallBack(medicationItemList);
                onBackPressed();
            }
        }
    };

    public interface FormMedicationDetailsCallBack {
        void formMedicationDetailsCallBack(List<FormMedicationValueItem> data);
    }

    public static void setCallBack(FormMedicationDetailsCallBack recallBack) {
        callBack = recallBack;
    }
}
