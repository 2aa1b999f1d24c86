/*
 * Shows a form item's groups of value items as one sectioned list, lets the user append a group,
 * and hands the groups back through a static callback. initView builds the toolbar, the list and
 * an empty adapter. initData then reads the serialized form item from the intent, keeps its value
 * groups and options, flattens the groups with initList and gives the rows to the adapter. The
 * bottom view appends a group with one blank entry per option. The adapter writes edits into the
 * same value item objects the groups hold, so mValueList already carries the typed values when the
 * right toolbar button passes it to callBack.
 */
package com.galtatix.media.world.form.specimen.details;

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
import com.galtatix.media.world.form.radio.FormRadioItem;

import java.util.ArrayList;
import java.util.List;

public class FormSpecimenDetailsActivity extends BaseSwipeActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_form_specimen_details;
    }

    private RecyclerView mRecyclerView;
    private FormSpecimenDetailsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private FormMedicationValueItem firstMedicationValueItem;
    private TextView mBottomTextView;

    private List<List<FormMedicationValueItem>> specimenList = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter; mAddClick clears and refills this same list object
     * rather than replacing it.
     */
    private List<FormSpecimenDetailsSection> detailsSectionList;
    /**
     * Outer list is one group per specimen entry; initData replaces it with the form item's own
     * list, so later adds append to that list.
     */
    private List<List<FormMedicationValueItem>> mValueList = new ArrayList<>();

    private FormDataBean.FormItem mFormItem;
    private List<FormRadioItem> mOptions;

    @Override
    protected void initView() {
        detailsSectionList = new ArrayList<>();

        String nav_title = (String) getIntent().getCharSequenceExtra("nav");

        // The left button goes back and the right button, labelled 完成, runs mRightClick.
        _initToolbar(mLeftClick, nav_title, "完成", mRightClick);
        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#08979C"));
        mRecyclerView = (RecyclerView) findViewById(R.id.form_specimen_details_recyclerview);

        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Starts empty; initData uses mAdapter, so it relies on initView having run first.
        mAdapter = new FormSpecimenDetailsAdapter(R.layout.form_default_item, R.layout.form_title_item, new ArrayList<FormSpecimenDetailsSection>());
        mRecyclerView.setAdapter(mAdapter);

        mBottomTextView = (TextView) findViewById(R.id.form_specimen_details_bottom_layout);
        mBottomTextView.setOnClickListener(mAddClick);
    }

    /**
     * Emits one header row per group followed by one row per item, so groups [[a,b],[c]] give
     * header, a, b, header, c: five rows. An empty outer list gives no rows and an empty group
     * gives a lone header.
     */
    private List<FormSpecimenDetailsSection> initList(List<List<FormMedicationValueItem>> mSpecimenList) {
        List<FormSpecimenDetailsSection> list = new ArrayList<>();

        if (mSpecimenList.size() != 0) {

            for (int i = 0; i < mSpecimenList.size(); i++) {
                // Header rows carry no item, which is why convertHead never reads one.
                FormSpecimenDetailsSection sectionHeader = new FormSpecimenDetailsSection(true, null);
                list.add(sectionHeader);

                if (mSpecimenList.get(i).size() != 0) {
                    for (int j = 0; j < mSpecimenList.get(i).size(); j++) {
                        FormMedicationValueItem bean = mSpecimenList.get(i).get(j);
                        FormSpecimenDetailsSection section = new FormSpecimenDetailsSection(bean);
                        list.add(section);
                    }
                }

            }
        }
        return list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both the value groups and the options come from this extra; a missing extra leaves
        // formItem null and the next line throws.
        FormDataBean.FormItem formItem = (FormDataBean.FormItem) getIntent().getSerializableExtra("formItem");
        mValueList = formItem.getValueList();
        mOptions = formItem.getOptions();
        // initList builds a new list here, replacing the one made in initView.
        detailsSectionList = initList(mValueList);
        mAdapter.setNewData(detailsSectionList);
    }

    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Collects the non-header items into a flat list, but passes the grouped mValueList to the
     * callback.
     */
    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            List<FormSpecimenDetailsSection> sectionList = mAdapter.getData();
            List<FormMedicationValueItem> backList = new ArrayList<>();
            for (FormSpecimenDetailsSection section : sectionList) {
                if (section.isHeader == false) {
                    backList.add(section.getSpecimenItem());
                }
            }

            // The screen closes only when a callback is registered; with none, the tap has no
            // visible effect.
            if (callBack != null) {
                callBack.formSpecimenDetailsCallBack(mValueList);
                onBackPressed();
            }
        }
    };

    /**
     * Builds a group copying each option's id and name, with no value set, appends it and rebuilds
     * every row from mValueList. With three options this adds four rows: a header and three items.
     */
    public View.OnClickListener mAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            List<FormMedicationValueItem> newList = new ArrayList<>();
            for (FormRadioItem item : mOptions) {
                FormMedicationValueItem valueItem = new FormMedicationValueItem();
                valueItem.setId(item.getId());
                valueItem.setName(item.getName());
                newList.add(valueItem);
            }

            mValueList.add(newList);

            List<FormSpecimenDetailsSection> newDetailsSectionList = new ArrayList<>();
            newDetailsSectionList = initList(mValueList);

            // Empties the list in place so the adapter gets the same object back with the rebuilt
            // rows.
            detailsSectionList.removeAll(detailsSectionList);

            detailsSectionList.addAll(newDetailsSectionList);

            mAdapter.setNewData(detailsSectionList);
        }
    };

    @Override
    protected void onClickLoad() {
    }

    public interface FormSpecimenDetailsCallBack {
        void formSpecimenDetailsCallBack(List<List<FormMedicationValueItem>> specimenBeanList);
    }

    /**
     * Static, so it is shared by every instance and stays set after the screen closes until it is
     * replaced.
     */
    public static FormSpecimenDetailsCallBack callBack;

    public static void setCallBack(FormSpecimenDetailsCallBack callBack) {
        FormSpecimenDetailsActivity.callBack = callBack;
    }

    public static FormSpecimenDetailsCallBack getCallBack() {
        return callBack;
    }
}
