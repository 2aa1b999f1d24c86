/*
 * Binds each medication field to a row with its name as a non-required title and an editable
 * value, and writes every edit straight back into the bound item. Because row views are recycled,
 * each bind detaches the text watcher stored in the EditText's tag, fills in the item's value,
 * then attaches and stores a fresh watcher. As a result at most one watcher listens per EditText,
 * and setting the text during binding does not write anything back.
 */
package com.galtatix.media.world.form.medication.details;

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
import com.galtatix.media.world.customUI.RequiredTextView;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

public class FormMedicationDetailsAdapter extends BaseQuickAdapter<FormMedicationValueItem, BaseViewHolder> {

    /**
     * Overwritten on every bind, so these hold the views of the most recently bound row only.
     */
    private RequiredTextView titleTv;
    private EditText contentEt;
    private TextView unitTv;
    private ImageView leftIv;
    private Handler mHandler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {

        }
    };

    public FormMedicationDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FormMedicationValueItem item) {

        titleTv = helper.getView(R.id.form_default_title);
        contentEt = helper.getView(R.id.form_default_content_et);
        unitTv = helper.getView(R.id.form_default_unit_tv);
        leftIv = helper.getView(R.id.form_default_row_iV);

        Object oldWatcher = contentEt.getTag(R.id.form_default_content_et);
        if (oldWatcher instanceof TextWatcher) {
            contentEt.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        contentEt.setText(item.getValue());
        contentEt.setFocusable(true);

        // Reset on every bind so settings left by another row do not carry over to a recycled
        // view.
        unitTv.setVisibility(View.GONE);
        titleTv.setRequired(false);

        titleTv.setText(item.getName());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 输入时
                    if (delayRun != null) {
                        // 每次editText有变化的时候，则移除上次发出的延迟线程
                        mHandler.removeCallbacks(delayRun);
                    }

                    // The position is looked up when the edit happens, not captured at bind time,
                    // so the value lands in the item the row shows now; getItem returns null for
                    // an invalid position, and that case is skipped.
                    FormMedicationValueItem currentformItem = getItem(helper.getAdapterPosition());
                    if (currentformItem != null) {
                        currentformItem.setValue(editable.toString());
                    }

                    // 延迟800ms，如果不再输入字符，则执行该线程的run方法
                    mHandler.postDelayed(delayRun, 800);
                }
        };
        contentEt.addTextChangedListener(watcher);
        contentEt.setTag(R.id.form_default_content_et, watcher);

    }
}
