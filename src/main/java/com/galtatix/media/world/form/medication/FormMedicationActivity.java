/*
 * Edits a list of medication plans, each a List of FormMedicationValueItem kept in mValueList with
 * the drug name at element 0. selectList holds those first elements and is what the adapter shows,
 * so it is rebuilt whenever plans are added. Adding goes through FormMedicationAddActivity, whose
 * callback builds one fresh plan per chosen drug from mOptions. Tapping a row opens
 * FormMedicationDetailsActivity with that plan, and its callback swaps the returned list in at
 * currentPosition. Screens talk through static callbacks registered just before startActivity, and
 * "完成" passes all of mValueList to this class's static callBack, then closes.
 */
package com.galtatix.media.world.form.medication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.data.FormMedicationValueItem;
import com.galtatix.media.world.form.medication.add.FormMedicationAddActivity;
import com.galtatix.media.world.form.medication.add.FormMedicationAddItem;
import com.galtatix.media.world.form.medication.details.FormMedicationDetailsActivity;
import com.galtatix.media.world.form.radio.FormRadioItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用药方案
 */
public class FormMedicationActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormMedicationAdapter mAdapter;
    private TextView mBottomTextView;
    /**
     * Holds one entry per non-empty plan, each plan's first element, in plan order. Row positions
     * match mValueList indexes only while no plan is empty.
     */
    private List<FormMedicationValueItem> selectList = new ArrayList<>();
    private FormDataBean.FormItem mFormItem;
    /**
     * The plan index opened in the details screen, written by the edit listener and read when the
     * details callback returns.
     */
    private int currentPosition;
    /**
     * Element 0 of the plan being edited, put back at index 0 of the list the details screen
     * returns.
     */
    private FormMedicationValueItem firstMedicationValueItem;
    /**
     * Replaced in initData by the form item's own list, so added and edited plans change that
     * list.
     */
    private List<List<FormMedicationValueItem>> mValueList = new ArrayList<>();
    private List<FormRadioItem> mOptions;
    /**
     * Static and shared by every instance; while it is null, "完成" does nothing.
     */
    public static FormMedicationCallBack callBack;

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_form_medication;
    }

    @Override
    protected void initView() {
        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        // The left action goes back and the right action "完成" delivers the result.
        _initToolbar(mLeftClick,nav_title, "完成", mRightClick);
        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        mRecyclerView = (RecyclerView) findViewById(R.id.form_medication_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FormMedicationAdapter(R.layout.form_default_item);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setFormEditListener(formMedicationEditListener);
        mAdapter.setFormDeleteListener(new FormMedicationAdapter.FormMedicationDeleteListener() {
            @Override
            public void onMedicationDeleteClick(FormMedicationValueItem item, int position) {
                // The position indexes mValueList, while the item is removed from selectList by
                // equality, and the adapter is then reset with the shorter list.
                mValueList.remove(position);
                selectList.remove(item);
                mAdapter.setNewData(selectList);
            }
        });
        mBottomTextView = (TextView) findViewById(R.id.form_medication_bottom_layout);
        mBottomTextView.setOnClickListener(mAddDrugOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "formItem" extra must be present, since its value list and options are read right
        // away.
        mFormItem = (FormDataBean.FormItem) getIntent().getSerializableExtra("formItem");
        //获取默认数据
        mValueList = mFormItem.getValueList();
        //用药方案项
        mOptions = mFormItem.getOptions();

        for (List<FormMedicationValueItem> list : mValueList) {
            // Empty plans get no row.
            if (list.size() > 0) {
                FormMedicationValueItem formMedicationValueItem = list.get(0);
                selectList.add(formMedicationValueItem);
            }
        }
        mAdapter.setNewData(selectList);
    }

    /**
     * 返回
     */
    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * 完成
     */
    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.formMedicationCallBack(mValueList);
                onBackPressed();
            }
        }
    };

    /**
     * 增加用药方案
     */
    public View.OnClickListener mAddDrugOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(_mContext, FormMedicationAddActivity.class);
            // The medicine list is cast to Serializable, so its runtime type must implement it.
            intent.putExtra("medicineList", (Serializable) mFormItem.getMedicineList());
            // Registered before startActivity because the add screen reads the callback from a
            // static field.
            FormMedicationAddActivity.setFormMedicationAddCallBack(formMedicationAddCallBack);
            startActivity(intent);
        }
    };

    /**
     * 增加用药方案回调
     */
    public FormMedicationAddActivity.FormMedicationAddCallBack formMedicationAddCallBack = new FormMedicationAddActivity.FormMedicationAddCallBack() {
        @Override
        public void formMedicationAddCallBack(List<FormMedicationAddItem> list) {
            // Empties selectList, because it is rebuilt below from every plan; keeping the old
            // entries would list them twice.
            selectList.removeAll(selectList);

            for (FormMedicationAddItem item : list) {
                List<FormMedicationValueItem> newList = new ArrayList<>();
                // Builds one value item per option, taking the option's name and id; only option 0
                // gets the drug name as its value. With options Drug, Dose and Time and chosen
                // drug A, the plan is Drug=A, Dose="", Time="".
                for (int i = 0; i < mOptions.size(); i++) {
                    FormRadioItem formRadioItem = mOptions.get(i);
                    FormMedicationValueItem formMedicationValueItem = new FormMedicationValueItem();
                    if (i == 0) {
                        formMedicationValueItem.setName(formRadioItem.getName());
                        formMedicationValueItem.setValue(item.getName());
                    } else {
                        formMedicationValueItem.setName(formRadioItem.getName());
                        formMedicationValueItem.setValue("");
                    }
                    formMedicationValueItem.setId(formRadioItem.getId());
                    newList.add(formMedicationValueItem);
                }
                // New plans are appended, so existing plans and their edits stay.
                mValueList.add(newList);
            }

            for (List<FormMedicationValueItem> list1:mValueList) {
                if (list1.size()>0){
                    FormMedicationValueItem formMedicationValueItem = list1.get(0);
                    selectList.add(formMedicationValueItem);
                }
            }

            mAdapter.setNewData(selectList);
        }
    };

    /**
     * 用药方案item点击回调
     */
    public FormMedicationAdapter.FormMedicationEditListener formMedicationEditListener = new FormMedicationAdapter.FormMedicationEditListener() {
        @Override
        public void onMedicationEditTextClick(FormMedicationValueItem item, int posion) {
            // Saved here because the details callback returns later, with no position of its own.
            currentPosition = posion;

            List<FormMedicationValueItem> list = mValueList.get(posion);
            // The plan must be non-empty; plans built on adding have one item per option.
            firstMedicationValueItem = list.get(0);

            Intent intent = new Intent();
            intent.setClass(_mContext, FormMedicationDetailsActivity.class);
            FormMedicationDetailsActivity.setCallBack(formMedicationDetailsCallBack);
            intent.putExtra("nav", "用药方案");
            intent.putExtra("item", (Serializable) list);
            FormMedicationAddActivity.setFormMedicationAddCallBack(formMedicationAddCallBack);
            startActivity(intent);
        }
    };

    /**
     * 用药方案明细回调
     */
    public FormMedicationDetailsActivity.FormMedicationDetailsCallBack formMedicationDetailsCallBack = new FormMedicationDetailsActivity.FormMedicationDetailsCallBack() {
        @Override
        public void formMedicationDetailsCallBack(List<FormMedicationValueItem> list) {
            // Restores the first element on the returned list itself. Because it is the same
            // object selectList already shows, the row title stays valid without refreshing the
            // adapter.
            list.add(0, firstMedicationValueItem);

            List<FormMedicationValueItem> item = mValueList.get(currentPosition);

            mValueList.set(currentPosition, list);
        }
    };

    public static void setCallBack(FormMedicationCallBack callBack) {
        FormMedicationActivity.callBack = callBack;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Receives every plan, each a full list of value items.
     */
    public interface FormMedicationCallBack {
        void formMedicationCallBack(List<List<FormMedicationValueItem>> valueList);
    }
}
