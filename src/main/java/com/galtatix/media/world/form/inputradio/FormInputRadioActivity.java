/*
 * Shows a form item's options as a list in which each row has a title, a selection mark and an
 * editable value. Tapping a row flips that option's selected flag, redraws the row and hides the
 * keyboard. If a callback has been registered through the static setter, the tapped option is then
 * handed to it and the screen closes. initData fills the adapter that initView creates, so
 * initView must run first.
 */
package com.galtatix.media.world.form.inputradio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.radio.FormRadioItem;

public class FormInputRadioActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormInputRadioAdapter mAdapter;
    /**
     * Static, so one callback is shared by every instance. It must be registered through
     * setCallBack before a tap; while it is null, taps only toggle selection and the screen stays
     * open.
     */
    public static FormInputRadioCallBack callBack;
    @Override
    protected void onClickLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_form_input_radio;
    }

    @Override
    protected void initView() {
        // The "nav" extra is cast to String, so it must have been put as a String.
        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        _initToolbar(nav_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.form_input_radio_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FormInputRadioAdapter(R.layout.form_input_radio_item);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        //隐藏键盘
        KeybordUtil.hideSoftInput(_mActivity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "formItem" extra must be present, because a null item fails on the next line.
        FormDataBean.FormItem formItem = (FormDataBean.FormItem) getIntent().getSerializableExtra("formItem");
        mAdapter.setNewData(formItem.getOptions());
    }
    public BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FormRadioItem item = mAdapter.getItem(position);
            // The flag is flipped on the adapter's own object, so the item passed to the callback
            // already carries the new state. notifyItemChanged rebinds only this row, so convert
            // redraws its icon.
            item.setSelected(!item.isSelected());
            adapter.notifyItemChanged(position);

            //隐藏键盘
            KeybordUtil.hideSoftInput(_mActivity);

            // With no callback registered, the screen stays open and further taps keep toggling.
            if (callBack!=null){
                callBack.formInputRadioCallBack(item);
                onBackPressed();
            }
        }
    };

    public static void setCallBack(FormInputRadioCallBack callBack) {
        FormInputRadioActivity.callBack = callBack;
    }

    public interface FormInputRadioCallBack{
        void formInputRadioCallBack(FormRadioItem item);
    }
}
