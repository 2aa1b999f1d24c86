/*
 * Lists episodes that can be downloaded, each with title, duration, size in MB and a checkbox.
 * Checked items collect in mSelItems, and each bind restores the box from that list so selections
 * survive view recycling. Every toggle passes the whole list to the OnLoadCheckListener.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * Membership uses JSONObject equality, so two items with identical contents count as one
     * selection.
     */
    private List<JSONObject> mSelItems = new ArrayList<>();
    public OnLoadCheckListener mCheckListener;

    public DownloadAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_download, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        String title = item.getString("title");
        helper.setText(R.id.download_title,title);
        String desc = "时长"+item.getString("video_time")+"    "+item.getString("video_weight")+"MB";
        helper.setText(R.id.download_desc,desc);

        CheckBox mLoadCheck = helper.getView(R.id.download_check);
        // The old listener is removed before restoring the checked state, so reusing a recycled
        // box does not fire the previous row's listener and add or remove the wrong item.
        mLoadCheck.setOnCheckedChangeListener(null);
        mLoadCheck.setChecked(mSelItems.contains(item));
        mLoadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mSelItems.add(item);
                }else{
                    mSelItems.remove(item);
                }

                // A listener must be registered before the first toggle, because it is called on
                // every change.
                mCheckListener.onLoadChecked(mSelItems);
            }
        });
    }

    public void setOnLoadCheckListener(OnLoadCheckListener listener){
        this.mCheckListener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller also change which boxes show
     * as checked.
     */
    public List<JSONObject> GetSelItems(){
        return this.mSelItems;
    }

    public interface OnLoadCheckListener {
        void onLoadChecked(List<JSONObject> item);
    }
}
