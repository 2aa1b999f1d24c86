package com.galtatix.media.world.form.radio;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

/**
 * @Description: 表单单选按钮适配器
 */
public class FormRadioAdapter extends BaseQuickAdapter<FormRadioItem, BaseViewHolder> {
    public FormRadioAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormRadioItem item) {
        TextView titleTv = helper.getView(R.id.form_radio_title);
        titleTv.setText(item.getName());
        ImageView imageView = helper.getView(R.id.form_radio_imageview);
        if (item.isSelected()) {
            imageView.setImageResource(R.mipmap.form_selected_icon);
        } else {
            // Resource 0 clears the image, so a recycled row that was selected before shows no
            // mark.
            imageView.setImageResource(0);
        }
    }
}
