/*
 * Binds each ComplicationShowBean to a row inflated from the layout id given to the constructor,
 * showing only the item's getMc value in the title text view.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class ComplicationShowAdapter extends BaseQuickAdapter<ComplicationShowBean, BaseViewHolder> {
    public ComplicationShowAdapter(int layoutResId)
    {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper , ComplicationShowBean item) {

        TextView contentTv = helper.getView(R.id.patient_complication_show_tittle);
        contentTv.setText(item.getMc());
    }
}
