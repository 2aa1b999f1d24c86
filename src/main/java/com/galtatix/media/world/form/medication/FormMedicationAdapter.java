/*
 * Shows each plan's first value item as a row in the generic form layout. The item's value becomes
 * the title, the content field becomes a non-focusable "查看详情" link, and the unit label is restyled
 * as a small white "移除" button. The two clicks go out through separate listeners with the item and
 * the holder's position at click time. The activity uses that position to find the matching plan.
 * While a listener is unset, its click does nothing.
 */
package com.galtatix.media.world.form.medication;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.customUI.RequiredTextView;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

/**
 * 用药
 */
public class FormMedicationAdapter extends BaseQuickAdapter<FormMedicationValueItem, BaseViewHolder>{

    /**
     * These four view fields are overwritten on every bind, so between binds they point at the
     * last bound row; only convert uses them.
     */
    private RequiredTextView titleTv;
    private EditText contentEt;
    private TextView unitTv;
    private ImageView leftIv;
    public FormMedicationEditListener formEditListener;
    public FormMedicationDeleteListener formDeleteListener;
    public FormMedicationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FormMedicationValueItem item) {
        titleTv = helper.getView(R.id.form_default_title);
        contentEt = helper.getView(R.id.form_default_content_et);
        unitTv = helper.getView(R.id.form_default_unit_tv);
        leftIv = helper.getView(R.id.form_default_row_iV);
        // Not focusable, so a tap fires the click listener and the keyboard does not open.
        contentEt.setFocusable(false);

        unitTv.setBackgroundResource(R.drawable.rect_radio_4dp_world_main_shape);
        unitTv.setText("移除");
        // setPadding takes pixels, not dp.
        unitTv.setPadding(5, 2, 5, 2);
        // A bare number here is in sp.
        unitTv.setTextSize(10);
        unitTv.setTextColor(Color.parseColor("#ffffff"));

        // Turns off the required marker the shared form row can show.
        titleTv.setRequired(false);
        titleTv.setText(item.getValue());
        contentEt.setText("查看详情");
        contentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formEditListener != null) {
                    // getAdapterPosition is read at click time, so rows shifted by an earlier
                    // removal report their current index. RecyclerView returns NO_POSITION (-1)
                    // while a row is waiting for layout.
                    formEditListener.onMedicationEditTextClick(item, helper.getAdapterPosition());
                }
            }
        });
        unitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formDeleteListener != null) {
                    formDeleteListener.onMedicationDeleteClick(item, helper.getAdapterPosition());
                }
            }
        });
    }
    /**
     * Must be set before rows are clicked; the activity sets it in initView.
     */
    public void setFormEditListener(FormMedicationEditListener formEditListener) {
        this.formEditListener = formEditListener;
    }
    public interface FormMedicationEditListener {
        void onMedicationEditTextClick(FormMedicationValueItem item, int posion);
    }
    /**
     * Receives removal clicks; the activity deletes the plan at the given position.
     */
    public void setFormDeleteListener(FormMedicationDeleteListener formDeleteListener) {
        this.formDeleteListener = formDeleteListener;
    }
    public interface FormMedicationDeleteListener {
        void onMedicationDeleteClick(FormMedicationValueItem item, int posion);
    }
}
