/*
 * Lets the user pick medicines from a list passed in the launching intent, add new names through a
 * text dialog, delete entries by long press, and hand the picked ones back through a static
 * callback. newDataSourceList backs the adapter and holds every shown entry, while dataSourceList
 * keeps only the selected ones in the order they were tapped. Taps, adds and deletes first update
 * these two lists and then refresh the adapter. The callback must be registered with
 * setFormMedicationAddCallBack before the user taps the toolbar button, because the result is
 * delivered only through it.
 */
package com.galtatix.media.world.form.medication.add;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.customUI.EditTextDialog;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FormMedicationAddActivity extends BaseSwipeActivity {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FormMedicationAddAdapter mAdapter;
    private List<FormMedicationAddItem> dataSourceList = new ArrayList<>();        // 选中的List
    private List<FormMedicationAddItem> newDataSourceList = new ArrayList<>();     // 添加的新的药物
    private TextView mBottomTextView;
    /**
     * Static, so it is shared by every instance and outlives this screen; whichever callback was
     * registered last receives the result.
     */
    public static FormMedicationAddCallBack formMedicationAddCallBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_form_medication_add;
    }

    @Override
    protected void initView() {
        _initToolbar(mLeftClick, "药品名称", "完成", mRightClick);
        TextView rightTextView = findViewById(R.id.right_text);
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        mRecyclerView = (RecyclerView) findViewById(R.id.form_medication_add_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 创建适配器
        mAdapter = new FormMedicationAddAdapter(R.layout.form_selected_medication_item);
        mRecyclerView.setAdapter(mAdapter);

        mBottomTextView = (TextView) findViewById(R.id.form_medication_add_bottom_layout);
        mBottomTextView.setOnClickListener(mOnClick);

        mAdapter.setOnItemLongClickListener(mItemLongClick);
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void initData(Bundle bundle) {
        List<FormMedicationAddItem> medicationAddItems = (List<FormMedicationAddItem>) getIntent().getSerializableExtra("medicineList");
        // The received list replaces the empty initial list and becomes the adapter's backing
        // list, so later adds and deletes act on it directly.
        newDataSourceList = medicationAddItems;
        mAdapter.setNewData(newDataSourceList);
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

            // With nothing selected, a centered toast is shown and the screen stays open instead
            // of returning an empty list.
            if(dataSourceList.size() == 0){
                // 请选择药品
                WorldToastUtils.setGravity(Gravity.CENTER, 0, 0);
                WorldToastUtils.setBackgroundColor(Color.parseColor("#08979C"));
                WorldToastUtils.setMessageColor(Color.parseColor("#ffffff"));
                WorldToastUtils.setBgResource(R.drawable.rect_radio_4dp_world_main_shape);
                WorldToastUtils.showShort(R.string.form_check_toast_name);
            }else{
                // Without a registered callback the tap does nothing and the screen stays open.
                if (formMedicationAddCallBack != null) {
                    formMedicationAddCallBack.formMedicationAddCallBack(dataSourceList);
                    onBackPressed();
                }
            }
        }
    };

    public interface FormMedicationAddCallBack {
        void formMedicationAddCallBack(List<FormMedicationAddItem> data);
    }

    public static void setFormMedicationAddCallBack(FormMedicationAddCallBack callback) {
        formMedicationAddCallBack = callback;
    }

    public BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            FormMedicationAddItem item = mAdapter.getItem(position);
            // Flips the flag and mirrors it in dataSourceList: tapping an unselected row appends
            // it, and tapping it again removes it, so the list order follows the order in which
            // rows were last selected.
            item.setSelected(!item.isSelected());

            if(item.isSelected()){
                dataSourceList.add(item);
            }else{
                dataSourceList.remove(item);
            }

            // Only this row is rebound, which is enough for the adapter to redraw its check icon.
            mAdapter.notifyItemChanged(position);
        }
    };

    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final EditTextDialog dialog = new EditTextDialog(_mContext);
            dialog.setMessage("不超过20个字符");
            dialog.setTitle("药品名称");
            dialog.setEdit(true);
            dialog.setPlaceholdEdit("填写药品名称");
            dialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
                @Override
                public void onSaveClick() {
                    dialog.dismiss();
                    // The new entry starts unselected, so it is not part of the result until the
                    // user taps it.
                    FormMedicationAddItem item = new FormMedicationAddItem();
                    String name = dialog.getEditText().getText().toString();
                    item.setName(name);
                    item.setSelected(false);
                    newDataSourceList.add(item);

                    // Rebinding the same list refreshes all rows so the appended item shows up at
                    // the end.
                    mAdapter.setNewData(newDataSourceList);
                }

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    };

    public BaseQuickAdapter.OnItemLongClickListener mItemLongClick = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            // The item is captured before the menu opens so the delete acts on the pressed entry
            // rather than whatever sits at that position later.
            final FormMedicationAddItem addItem = mAdapter.getItem(position);
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.setGravity(Gravity.END);
            popupMenu.getMenuInflater().inflate(R.menu.form_medication_add_del_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.remove_follow_item) {
                        // 删除按钮
                        newDataSourceList.remove(addItem);
                        dataSourceList.remove(addItem);
                        mAdapter.setNewData(newDataSourceList);
                        mAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            popupMenu.show();

            // Returning true consumes the long press so the normal click listener does not also
            // toggle the item.
            return true;
        }
    };

}
