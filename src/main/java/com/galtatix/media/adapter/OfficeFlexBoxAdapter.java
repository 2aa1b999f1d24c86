/*
 * Draws string chips for the nested grid that OfficeAdapter builds; the chip whose position equals
 * selected gets a blue border and all others a gray one, and setSelection stores the index and
 * rebinds every chip.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class OfficeFlexBoxAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private int selected=-1;
    public OfficeFlexBoxAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_office_flexbox,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout view=helper.getView(R.id.flex_box);
        // Gray is set first on every bind so a recycled chip that was highlighted is reset; the
        // default -1 matches no position.
        view.setBackgroundResource(R.drawable.shape_button_white_gray_border_15);
        if (selected==helper.getAdapterPosition()){
            view.setBackgroundResource(R.drawable.shape_button_white_blue_border_15);
        }
        helper.setText(R.id.flex_title,item);
    }

    public void setSelection(int position){
        this.selected=position;
        notifyDataSetChanged();
    }
}
