package com.galtatix.media.world.form.radio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;

import java.util.ArrayList;

/**
 * @Description: 表单单选按钮界面
 */
public class FormRadioButtonActivity extends BaseSwipeActivity {
    private FormRadioAdapter mFormRadioAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecylerView;
    /**
     * Starts as an empty placeholder, so a click can deselect it without a null check when no
     * option matched "content".
     */
    private FormRadioItem mLastRaioItem = new FormRadioItem();

    public interface FormRaidoButtonCallBack {
        void onDataChange(FormRadioItem radioItem);
    }

    /**
     * Static, so every instance shares one callback. Without one, a tap changes the selection but
     * the screen stays open.
     */
    private static FormRaidoButtonCallBack callBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_form_radio_button;
    }

    @Override
    protected void initView() {
        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        _initToolbar(nav_title);

        mRecylerView = (RecyclerView) findViewById(R.id.form_radio_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecylerView.setLayoutManager(mLayoutManager);
        mFormRadioAdapter = new FormRadioAdapter(R.layout.form_radio_button_item);
        mRecylerView.setAdapter(mFormRadioAdapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects the extra "item" as a list of options and "content" as the chosen name. Only
        // options with a matching name are marked, and the last match is remembered.
        ArrayList<FormRadioItem> list = (ArrayList<FormRadioItem>) getIntent().getSerializableExtra("item");
        String name = getIntent().getStringExtra("content");
        for (FormRadioItem item : list) {
            if (name.equals(item.getName())) {
                item.setSelected(true);
                mLastRaioItem = item;
            } else {
                item.setSelected(false);
            }
        }
        mFormRadioAdapter.setNewData(list);

        mFormRadioAdapter.setOnItemClickListener(mOnItemClickListener);

    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * item点击
     */
    public BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FormRadioItem item = mFormRadioAdapter.getItem(position);
            item.setSelected(!item.isSelected());
            // Only a tap on a different item clears the previous selection, refreshes the list
            // and reports back. Reporting also closes the screen.
            if (mLastRaioItem != item) {
                mLastRaioItem.setSelected(false);
                adapter.notifyDataSetChanged();
                if (callBack != null) {
                    callBack.onDataChange(item);
                    onBackPressed();
                }
            }
            mLastRaioItem = item;
        }
    };

    public static void setCallBack(FormRaidoButtonCallBack callBack) {
        FormRadioButtonActivity.callBack = callBack;
    }
}
