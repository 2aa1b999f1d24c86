/*
 * Binds each FormRadioItem to a row that shows its name and, when selected, a check icon.
 */
package com.galtatix.media.world.form.checkbox;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.form.radio.FormRadioItem;

public class FormCheckBoxAdapter extends BaseQuickAdapter<FormRadioItem,BaseViewHolder> {

    public FormCheckBoxAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper,FormRadioItem item) {

        TextView titleTv = helper.getView(R.id.form_radio_title);
        titleTv.setText(item.getName());

        ImageView imageView = helper.getView(R.id.form_radio_imageview);
        if(item.isSelected()){
            imageView.setImageResource(R.mipmap.form_selected_icon);
        }else{
            // Resource 0 clears the image, so a recycled row does not keep the icon of an item
            // that was selected earlier.
            imageView.setImageResource(0);
        }
    }
}
