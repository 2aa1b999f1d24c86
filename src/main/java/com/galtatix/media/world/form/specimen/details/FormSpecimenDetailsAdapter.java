/*
 * Renders the flattened rows: header rows become a blank spacer strip, item rows a title plus an
 * edit field holding the item's value. Every text change is written into the value item of the row
 * the holder currently shows, so the activity's grouped lists change as the user types. Each
 * change also cancels and reposts delayRun on the handler 800 ms later, so bursts of typing leave
 * at most one pending post.
 */
package com.galtatix.media.world.form.specimen.details;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.customUI.RequiredTextView;
import com.galtatix.media.world.form.data.FormMedicationValueItem;

import java.util.List;

public class FormSpecimenDetailsAdapter extends BaseSectionQuickAdapter<FormSpecimenDetailsSection, BaseViewHolder> {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter.
     */
    private Handler mHandler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
        }
    };

    public FormSpecimenDetailsAdapter(int layoutResId, int sectionHeadResId, List<FormSpecimenDetailsSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * These hold the views of whichever item row was bound last; each convert call overwrites
     * them.
     */
    private RequiredTextView titleTv;
    private EditText contentEt;
    private TextView unitTv;
    private ImageView leftIv;

    /**
     * Hides the header's title and check view and sets a full-width, 40-pixel-high strip, so each
     * header acts as a gap between groups.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, FormSpecimenDetailsSection item) {
        LinearLayout mLayout = helper.getView(R.id.form_header_linearLayout_content);
        ViewGroup.LayoutParams lp = mLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView headTitle = helper.getView(R.id.form_header_title_content);
        TextView checkView = helper.getView(R.id.form_header_title_check);
        lp.height = 40;
        headTitle.setVisibility(View.INVISIBLE);
        checkView.setVisibility(View.INVISIBLE);
        mLayout.setLayoutParams(lp);
    }

    @Override
    public void setNewData(@Nullable List<FormSpecimenDetailsSection> data) {
        super.setNewData(data);
    }

    /**
     * Hides the unit view and the required mark, fills the title with the item's name and the
     * field with its value, then attaches a watcher that saves edits.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final FormSpecimenDetailsSection item) {

        final FormMedicationValueItem specicenBean = item.getSpecimenItem();

        titleTv = helper.getView(R.id.form_default_title);
        contentEt = helper.getView(R.id.form_default_content_et);
        unitTv = helper.getView(R.id.form_default_unit_tv);
        leftIv = helper.getView(R.id.form_default_row_iV);

        contentEt.setFocusable(true);
        unitTv.setVisibility(View.GONE);

        titleTv.setRequired(false);

        contentEt.setText(specicenBean.getValue());
        titleTv.setText(specicenBean.getName());

        contentEt.addTextChangedListener(new TextWatcher() {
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
                FormMedicationValueItem currentformItem = getItem(helper.getAdapterPosition()).getSpecimenItem();
                currentformItem.setValue(editable.toString());
                //延迟800毫秒发送delayRun
                mHandler.postDelayed(delayRun, 800);

            }
        });

    }
}
