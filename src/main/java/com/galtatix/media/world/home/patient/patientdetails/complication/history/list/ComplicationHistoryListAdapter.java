/*
 * Adapter for the complication history list: each row shows only the record's mc value in its
 * title TextView.
 */
package com.galtatix.media.world.home.patient.patientdetails.complication.history.list;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class ComplicationHistoryListAdapter extends BaseQuickAdapter<ComplicationHistoryListBean,BaseViewHolder> {
/**
 * The caller passes in the row layout, and that layout must contain
 * patient_complication_history_list_tittle, or convert cannot find the view.
 */
ComplicationHistoryListAdapter(int loyoutId) {
        super(loyoutId);
        }

@Override
protected void convert(BaseViewHolder helper, ComplicationHistoryListBean item) {
        TextView mNameTv = helper.getView(R.id.patient_complication_history_list_tittle);
        mNameTv.setText(item.getMc());
        }
        }
