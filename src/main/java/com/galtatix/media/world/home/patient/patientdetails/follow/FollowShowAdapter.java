/*
 * Binds each follow-up entry to a row showing its name, its wcd text and a status label. Taps on
 * the status label are forwarded to a listener that the fragment installs. The label's text and
 * colour depend on whether a miss message is set and on the wcd value.
 */
package com.galtatix.media.world.home.patient.patientdetails.follow;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

public class FollowShowAdapter extends BaseQuickAdapter<FollowShowModel, BaseViewHolder> {

    /**
     * Optional; status taps are ignored while it is null.
     */
    private StatusOnClick mStatusOnClick;

    public FollowShowAdapter(int layoutResId) {
        super(layoutResId);
        this.mLayoutResId=layoutResId;
    }

    /**
     * Keeps the layout id passed to the constructor, which the base class also receives through
     * super.
     */
    private int mLayoutResId;

    @Override
    protected void convert(BaseViewHolder helper, FollowShowModel item) {
        TextView showTitle = helper.getView(R.id.patient_follow_show_tittle);
        showTitle.setText(item.getName());
        TextView showPrecent = helper.getView(R.id.patient_follow_show_precent);
        showPrecent.setText(item.getWcd());
        TextView showStatus = helper.getView(R.id.patient_follow_show_status);
        // A non-empty missMessage or otherMissMessage overrides completion, so such rows always
        // show the grey loss-reason label. Otherwise "0%" gives the light grey prompt and "100%"
        // the teal view label. Any other value, e.g. "40%", gives the orange continue-editing
        // label.
        if (TextUtils.isEmpty(item.getMissMessage())&&TextUtils.isEmpty(item.getOtherMissMessage())){
            if (item.getWcd().equals("0%")){
                showStatus.setText("完善随访");
                showStatus.setTextColor(Color.parseColor("#C4C4CC"));
            }else if (item.getWcd().equals("100%")){
                showStatus.setText("查看信息");
                showStatus.setTextColor(Color.parseColor("#08979C"));
            }
            else {
                showStatus.setText("继续编辑");
                showStatus.setTextColor(Color.parseColor("#FA541C"));
            }
        }else {
            showStatus.setText("失访原因");
            showStatus.setTextColor(Color.parseColor("#6D7278"));
        }
        // A new listener is set on every bind, so a recycled row always reports the item it
        // currently shows.
        showStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == showStatus.getId()){
                    if (mStatusOnClick!=null){
                        mStatusOnClick.statusOnClick(item);
                    }
                }
            }
        });
    }

    public void setmStatusOnClick(StatusOnClick statusOnClick){
        this.mStatusOnClick = statusOnClick;
    }

    public interface StatusOnClick{
        void statusOnClick(FollowShowModel item);
    }
}
