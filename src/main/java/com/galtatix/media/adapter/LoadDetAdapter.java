/*
 * Lists downloads with a checkbox on each, for choosing which downloads to act on. For each
 * DownloadInfo the display data comes from a local database record looked up by the hash of its
 * URI. The chosen items live in one list that is kept in the adapter, reported to the listener
 * after each bind and each toggle, and returned by GetSelItems.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.woblog.android.downloader.domain.DownloadInfo;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.download.domain.ClomunInfoLocal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LoadDetAdapter extends BaseQuickAdapter<DownloadInfo, BaseViewHolder> {

    /**
     * Selection persists across recycling because it is keyed on the DownloadInfo objects, not on
     * the views.
     */
    private List<DownloadInfo> mSelItems = new ArrayList<DownloadInfo>();
    public OnLoadCheckListener mCheckListener;

    /**
     * When true, every row that binds is added to the selection, so all shown items start checked.
     */
    private Boolean isChecked = false;

    public LoadDetAdapter(@Nullable List<DownloadInfo> data, boolean isChecked) {
        super(R.layout.adapter_loaddet, data);
        this.isChecked = isChecked;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DownloadInfo item) {
        try {
            // The record is found by the URI hash code; a row with no matching record keeps
            // whatever its recycled views last showed.
            final ClomunInfoLocal businessInfo = GaltaTixBase.mDbController.findMyDownloadInfoById(item.getUri().hashCode());
            if (businessInfo != null) {
                JSONObject itemInfo = JSONObject.parseObject(businessInfo.getItemInfo());
                helper.setText(R.id.loaddet_title, businessInfo.getName());
                // Falls back to an empty description when the stored itemInfo does not parse to an
                // object.
                helper.setText(R.id.loaddet_desc, itemInfo == null ? "" : itemInfo.getString("video_time") + "    " + itemInfo.getString("column_name"));

                CheckBox mLoadCheck = helper.getView(R.id.loaddet_check);
                // The old listener is removed first so that setChecked below cannot fire it and
                // change the selection of the item this view showed before.
                mLoadCheck.setOnCheckedChangeListener(null);
                // The contains check stops repeated binds from adding the same item twice.
                if (isChecked && !mSelItems.contains(item)) {
                    mSelItems.add(item);
                }
                mLoadCheck.setChecked(mSelItems.contains(item));
                mLoadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mSelItems.add(item);
                        } else {
                            mSelItems.remove(item);
                        }
                        // setOnLoadCheckListener must be called before any row binds, because both
                        // this call and the one below use the listener without a null check.
                        mCheckListener.onLoadChecked(mSelItems);
                    }
                });
                mCheckListener.onLoadChecked(mSelItems);
            }
        } catch (SQLException e) {
            // A database error is only printed, and the row is left unbound.
            e.printStackTrace();
        }
    }

    public void setOnLoadCheckListener(OnLoadCheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    public List<DownloadInfo> GetSelItems() {
        return mSelItems;
    }

    public interface OnLoadCheckListener {
        void onLoadChecked(List<DownloadInfo> mItems);
    }
}
