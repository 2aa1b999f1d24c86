/*
 * Lists completed downloads. Each row takes its title and its duration-and-column line from the
 * local database record found by the hash of the download URI. The content and more areas are
 * registered as child clicks for the owning screen.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import cn.melnovio.itooler.tooler.iLogger;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.download.domain.ClomunInfoLocal;

import java.sql.SQLException;
import java.util.List;

public class LoadedAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    public LoadedAdapter(@Nullable List<DownloadInfo> data) {
        super(R.layout.adapter_loaded, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        try {
            // The key is item.getUri().hashCode(), the same key LoadDetAdapter uses, so both lists
            // read the same stored record.
            ClomunInfoLocal businessInfo = GaltaTixBase.mDbController.findMyDownloadInfoById(item.getUri().hashCode());
            if (businessInfo != null) {
                JSONObject itemInfo = JSONObject.parseObject(businessInfo.getItemInfo());
                iLogger.INSTANCE.e(businessInfo.getItemInfo());
                helper.setText(R.id.loaded_title, businessInfo.getName());
                // For example, video_time "03:20" and column_name "Sleep" give "时长  03:20
                // Sleep"; itemInfo that does not parse gives an empty line.
                helper.setText(R.id.loaded_desc, itemInfo == null ? "" : "时长  " + itemInfo.getString("video_time") + "    " + itemInfo.getString("column_name"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // These ids are registered even when the lookup fails or throws, so the row stays
        // clickable.
        helper.addOnClickListener(R.id.loaded_content);
        helper.addOnClickListener(R.id.loaded_more);
    }
}
