/*
 * Lets the user pick several options from a list and returns the picks to the caller. It reads the
 * options and a comma-separated string of already chosen names from the intent, and marks the
 * matching options as selected. Tapping a row toggles it. The right toolbar button passes the
 * collected selection to a static callback and closes the screen. initData depends on the list and
 * adapter that initView creates, so initView has to run first.
 */
package com.galtatix.media.world.form.checkbox;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FormCheckBoxActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormCheckBoxAdapter mAdapter;

    /**
     * Holds the selected items in the order they were pre-selected or tapped; the callback
     * receives this list, not the adapter's data.
     */
    private List<FormRadioItem> dataSourceList;

    /**
     * The callback is static, so the caller registers it through setFormChexkBoxCallBack before
     * starting the screen, and it stays set until it is replaced.
     */
    public static FormChexkBoxCallBack formChexkBoxCallBack;
    public interface FormChexkBoxCallBack{
        void onDataChange(List<FormRadioItem> dataSourceList);
    }


    public BaseQuickAdapter.OnItemClickListener mOnItemClickListener =  new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FormRadioItem item = mAdapter.getItem(position);
            // The selection flag flips first, and the add or remove below then follows the new
            // state, which keeps dataSourceList in step with the flags.
            item.setSelected(!item.isSelected());
            if(item.isSelected()){
                dataSourceList.add(item);
            }else{
                dataSourceList.remove(item);
            }
            // Only the tapped row is rebound, so only its check icon is redrawn.
            adapter.notifyItemChanged(position);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_form_check_box;
    }

    @Override
    protected void initView() {

        dataSourceList = new ArrayList<>();
        // The "nav" extra supplies the toolbar title.
        String nav_title = (String) getIntent().getCharSequenceExtra("nav");

        _initToolbar(mLeftClick, nav_title, "完成", mRightClick);

        TextView  rightTextView  = (TextView) findViewById(R.id.right_text);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        mRecyclerView = (RecyclerView) findViewById(R.id.form_check_box_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FormCheckBoxAdapter(R.layout.form_radio_button_item);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The "item" extra must be an ArrayList of FormRadioItem, and "content" must be a non-null
        // string for split to work.
        ArrayList<FormRadioItem> list = (ArrayList<FormRadioItem>) getIntent().getSerializableExtra("item");
        String[] strings = getIntent().getStringExtra("content").split(",");

        // Pre-select the items whose names appear in the comma-separated content
        for(FormRadioItem item : list){
            // Matching is on the exact name. For example, content "A,C" with options A, B, C
            // pre-selects A and C, in that order.
            for(String name :strings){
                if(name.equals(item.getName())){
                    item.setSelected(true);
                    dataSourceList.add(item);
                }
            }
        }

        // The adapter receives the whole option list, including the pre-selected flags set above.
        mAdapter.setNewData(list);
        mAdapter.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    protected void onClickLoad() {

    }

    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // With at least one selection, the screen closes only after a registered callback has
            // received the list; with none, a centred toast asks the user to choose.
            if (dataSourceList.size() != 0) {
                if(formChexkBoxCallBack != null){
                    formChexkBoxCallBack.onDataChange(dataSourceList);
                    onBackPressed();
                }
            } else {
                // These style setters are applied just before each toast is shown.
                WorldToastUtils.setGravity(Gravity.CENTER, 0, 0);
                WorldToastUtils.setBackgroundColor(Color.parseColor("#08979C"));
                WorldToastUtils.setMessageColor(Color.parseColor("#ffffff"));
                WorldToastUtils.setBgResource(R.drawable.rect_radio_4dp_world_main_shape);
                WorldToastUtils.showShort(R.string.form_check_toast_name);
            }
        }
    };

    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    public static void setFormChexkBoxCallBack( FormChexkBoxCallBack formChexkBoxCallBack) {
        FormCheckBoxActivity.formChexkBoxCallBack = formChexkBoxCallBack;
    }
}
