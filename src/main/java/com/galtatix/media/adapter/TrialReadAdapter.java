/*
 * Binds one trial-read entry: title, excerpt, time, cover image, and a count line that shows
 * either the read count or the video duration.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;

import java.util.List;

public class TrialReadAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public TrialReadAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_trial_read, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.trial_title, item.getString("title"));
        helper.setText(R.id.trial_desc, item.getString("excerpt"));
        helper.setText(R.id.trial_time, item.getString("time"));
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        helper.getView(R.id.trial_house_count).setVisibility(View.INVISIBLE);
        // TextUtils.isEmpty treats both a missing and an empty video_time as no video.
        if (TextUtils.isEmpty(item.getString("video_time"))) {
            // A view_count of 120 shows "120人读过" (120 people have read it); a missing count gives
            // 0.
            helper.setText(R.id.trial_read_count, item.getIntValue("view_count") + "人读过");
        } else {
            // With video_time "05:30" the line reads "时长：05:30" (duration).
            helper.setText(R.id.trial_read_count, "时长：" + item.getString("video_time"));
        }
        RoundedImageView trialImage = (RoundedImageView) helper.getView(R.id.trial_image);
        ImageLoader.getInstance().displayImage(item.getString("cover"), trialImage, GaltaTixBase.iImageOptions);
    }

}
