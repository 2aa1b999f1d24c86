/*
 * Binds each medicine entry to a row showing its name and, when selected, a check icon; the
 * activity toggles selection and calls notifyItemChanged, which runs this binding again.
 */
package com.galtatix.media.world.form.medication.add;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class FormMedicationAddAdapter extends BaseQuickAdapter<FormMedicationAddItem, BaseViewHolder> {

    public FormMedicationAddAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FormMedicationAddItem item) {
        TextView titleTv = helper.getView(R.id.form_selected_medication_title);
        titleTv.setText(item.getName());

        ImageView imageView = helper.getView(R.id.form_selected_medication_imageview);

        if(item.isSelected()){
            imageView.setImageResource(R.mipmap.form_selected_icon);
        }else{
            // Resource 0 clears the image, which is needed because a recycled row view may still
            // show the icon from an earlier selected item.
            imageView.setImageResource(0);
        }

    }

}
