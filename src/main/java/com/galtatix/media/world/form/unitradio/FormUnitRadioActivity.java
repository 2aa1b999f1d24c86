/*
 * Shows a form item's unit options as a single-choice list, preselects the option matching the
 * incoming unit, and reports the tapped option through a static callback before closing. initData
 * marks options by comparing the "unit" extra with each option's name, or else with its value. The
 * option named 其他 first takes the form item's other unit value. A tap toggles the option, clears
 * the previously remembered one and remembers the new one. The 其他 option is refused while its
 * typed value is empty.
 */
package com.galtatix.media.world.form.unitradio;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.utils.WorldToastUtils;

public class FormUnitRadioActivity extends BaseSwipeActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_form_unit_info_radio;
    }

    private RecyclerView mRecyclerView;
    private FormUnitRadioAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Starts as a detached, unselected item so a tap can clear it safely even when no option
     * matched the incoming unit.
     */
    private FormRadioItem mLastRaioItem = new FormRadioItem();

    @Override
    protected void initView() {

        String nav_title = (String) getIntent().getCharSequenceExtra("nav");
        _initToolbar(nav_title);

        mRecyclerView = (RecyclerView) findViewById(R.id.form_unit_radio_recyclerview);

        mLayoutManager = new LinearLayoutManager(_mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FormUnitRadioAdapter(R.layout.form_unit_radio_item);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        KeybordUtil.hideSoftInput(_mActivity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FormDataBean.FormItem formItem = (FormDataBean.FormItem) getIntent().getSerializableExtra("formItem");
        // Must be present: equals is called on it for every option.
        String unitName = getIntent().getStringExtra("unit");
        // A name match is tried first and a value match only when the name differs. For unit kg
        // with options g and kg, only kg ends up selected. If several options match, all stay
        // selected and the last one is remembered.
        for(FormRadioItem radioItem : formItem.getOptions()){

            if(unitName.equals(radioItem.getName())){
                if(unitName.equals("其他")){
                    radioItem.setValue(formItem.getUnitOtherValue());
                }
                radioItem.setSelected(true);
                mLastRaioItem = radioItem;
            }else {
                if(unitName.equals(radioItem.getValue())){
                    radioItem.setSelected(true);
                    mLastRaioItem = radioItem;
                }else {
                    radioItem.setSelected(false);
                }
            }
        }
        mAdapter.setNewData(formItem.getOptions());
    }


    public BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            FormRadioItem mRaioitem = (FormRadioItem) mAdapter.getItem(position);

            // The value checked here is the one the adapter's watcher stores as the user types in
            // the 其他 field.
            if(mRaioitem.getName().equals("其他") && TextUtils.isEmpty(mRaioitem.getValue())){
                WorldToastUtils.showShort("请输入其他单位");
            }else {

                mRaioitem.setSelected(!mRaioitem.isSelected());

                adapter.notifyItemChanged(position);
                KeybordUtil.hideSoftInput(_mActivity);
                // Tapping the remembered option only toggles that option, and it is reported
                // whichever way the toggle went.
                if (mLastRaioItem == mRaioitem) {
                    if (callBack != null) {

                        callBack.formUnitRadioCallBack(mRaioitem);
                        onBackPressed();
                    }
                } else {
                    // The earlier option's position is not kept, so the whole list is redrawn to
                    // clear its check.
                    mLastRaioItem.setSelected(false);
                    adapter.notifyDataSetChanged();
                    mLastRaioItem = mRaioitem;

                    if (callBack != null) {

                        callBack.formUnitRadioCallBack(mRaioitem);
                        onBackPressed();
                    }
                }
            }



        }
    };

    @Override
    protected void onClickLoad() {
    }

    public interface FormUnitRadioCallBack {

        void formUnitRadioCallBack(FormRadioItem item);
    }

    /**
     * Static, so it is shared by every instance and stays set until it is replaced.
     */
    public static FormUnitRadioCallBack callBack;

    public static void setCallBack(FormUnitRadioCallBack callBack) {
        FormUnitRadioActivity.callBack = callBack;
    }

}
