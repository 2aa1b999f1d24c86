/*
 * Binds each FormRadioItem to a row showing its name, a selection icon that appears only while it
 * is selected, and an EditText holding its value. Every edit writes the text straight back into
 * the item at the holder's current position, so the activity sees typed values on the same
 * objects. Each edit also cancels any pending delayRun post and reposts it 800 ms later, so only a
 * pause in typing lets it run.
 */
package com.galtatix.media.world.form.inputradio;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.form.radio.FormRadioItem;

public class FormInputRadioAdapter extends BaseQuickAdapter<FormRadioItem, BaseViewHolder> {

    public FormInputRadioAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FormRadioItem item) {
        TextView titleTv = helper.getView(R.id.form_input_radio_title);
        titleTv.setText(item.getName());
        ImageView imageView = helper.getView(R.id.form_input_radio_imageview);
        EditText editText = helper.getView(R.id.form_input_radio_edittext);

        if (item.isSelected()) {
            imageView.setImageResource(R.mipmap.form_selected_icon);
        } else {
            // Resource 0 clears the image, so a recycled row never keeps the icon of a selected
            // row.
            imageView.setImageResource(0);
        }

        editText.setText(item.getValue());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (delayRun != null) {
                    // Removing the pending post restarts the window. For example, keystrokes at 0,
                    // 300 and 600 ms give a single run at 1400 ms.
                    mHandler.removeCallbacks(delayRun);
                }

                // The position is read at edit time, so the value goes to the item this holder
                // shows now, not the one captured when it was first bound.
                FormRadioItem currentformItem = getItem(helper.getAdapterPosition());
                currentformItem.setValue(editable.toString());
                //延迟800ms，如果不再输入字符，则执行该线程的run方法
                mHandler.postDelayed(delayRun, 800);
            }
        });
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the adapter, which is
     * the activity's initView.
     */
    private Handler mHandler = new Handler();
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
        }

    };
}
