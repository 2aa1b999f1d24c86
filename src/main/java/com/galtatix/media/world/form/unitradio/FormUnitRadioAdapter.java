/*
 * Binds each unit option as a title, a check image that shows only when the option is selected,
 * and an edit field that shows only for the option named 其他. Typing in that field writes the text
 * into the option at the holder's current position, and the activity reads that value when the
 * option is tapped. Each change also cancels and reposts delayRun 800 ms later.
 */
package com.galtatix.media.world.form.unitradio;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.form.radio.FormRadioItem;

public class FormUnitRadioAdapter extends BaseQuickAdapter<FormRadioItem, BaseViewHolder> {

    public FormUnitRadioAdapter(int layoutResId) {
        super(layoutResId);

    }

    private Handler mHandler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void convert(final BaseViewHolder helper, FormRadioItem item) {

        TextView titleTv = helper.getView(R.id.form_unit_radio_title);
        titleTv.setText(item.getName());

        ImageView imageView = helper.getView(R.id.form_unit_radio_imageview);
        EditText editText = helper.getView(R.id.form_unit_radio_edittext);

        if(item.isSelected()){
            imageView.setImageResource(R.mipmap.form_selected_icon);
        }else {
            // Resource 0 clears the image so a recycled row does not keep a previous row's check.
            imageView.setImageResource(0);
        }

        // The field is hidden for every other name, but the watcher below is attached on every
        // bind regardless.
        if(item.getName().equals("其他")){
            editText.setVisibility(View.VISIBLE);
            editText.setText(item.getValue());
        }else {
            editText.setVisibility(View.GONE);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //editable内容是改变后的 , 删除delayRun,避免重复发消息
                if (delayRun != null) {
                    mHandler.removeCallbacks(delayRun);
                }
                //获取当前对象
                FormRadioItem currentformItem = getItem(helper.getAdapterPosition());
                currentformItem.setValue(editable.toString());
                //延迟800毫秒发送delayRun
                mHandler.postDelayed(delayRun, 800);
            }
        });
    }
}
