/*
 * Shows department groups, each with a title, an icon chosen by that title, and a nested wrapping
 * grid of sub-items drawn by OfficeFlexBoxAdapter. A tap in any nested grid stores the group's
 * position and title and the tapped item's index and text in fields that all rows share. It then
 * rebinds the whole list, so only the group whose title equals parTitle highlights an item. The
 * two getters report that pick as comma-joined pairs such as "title,sub" and "2,3"; before any tap
 * they return "," and "-1,-1".
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galtatix.media.R;

import java.util.List;

public class OfficeAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * -1 means nothing has been picked yet.
     */
    private int parPosition=-1,subPosition=-1;
    private String parTitle="",subTitle="";

    public OfficeAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_subscribe_office, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, JSONObject item) {
        iLogger.INSTANCE.e(item.toString());
        final String title=item.getString("title");
        helper.setText(R.id.office_title,title);

        if (true){
            RecyclerView recycler = helper.getView(R.id.office_recycler);
            // A new layout manager and nested adapter are built on every bind, so the grid's
            // highlight comes only from the setSelection call below.
            FlexboxLayoutManager flexBoxManager = new FlexboxLayoutManager(mContext);
            flexBoxManager.setFlexWrap(FlexWrap.WRAP);
            recycler.setLayoutManager(flexBoxManager);
            // A title outside these four cases sets no image, so the view keeps whatever image its
            // recycled row last showed.
            switch (title){
                case "内科":
                    helper.setImageResource(R.id.office_image,R.mipmap.icon_office_neike);
                    break;
                case "外科":
                    helper.setImageResource(R.id.office_image,R.mipmap.icon_office_waike);
                    break;
                case "妇科&儿童":
                    helper.setImageResource(R.id.office_image,R.mipmap.icon_office_fuyou);
                    break;
                case "其他临床专科":
                    helper.setImageResource(R.id.office_image,R.mipmap.icon_office_linchuang);
                    break;
            }

            // value holds JSON array text, e.g. ["A","B"] gives two chips in this group.
            List<String> mData = JSONObject.parseArray(item.getString("value"),String.class);
            final OfficeFlexBoxAdapter flexBoxAdapter = new OfficeFlexBoxAdapter(mData);
            recycler.setAdapter(flexBoxAdapter);
            flexBoxAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is read at tap time, so it reflects where the row is now rather
                    // than where it was bound.
                    parPosition=helper.getAdapterPosition();
                    subPosition=position;
                    parTitle=title;
                    subTitle=(String)adapter.getItem(position);
                    iLogger.INSTANCE.e(subTitle);
                    // Rebinding every row clears the highlight in the other groups, because their
                    // new nested adapters start with no selection.
                    notifyDataSetChanged();
                }
            });
            // The match is by title, so two groups with the same title would both highlight
            // subPosition.
            if (title.equals(parTitle)){
                flexBoxAdapter.setSelection(subPosition);
            }
        }
    }

    public String getSelectionOfficeText(){
        return parTitle+","+subTitle;
    }
    public String getSelectionOfficeIndex(){
        return parPosition+","+subPosition;
    }
}
