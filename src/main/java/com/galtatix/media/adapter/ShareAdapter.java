/*
 * Builds one grid cell per share target from a list of ShareItem, setting the icon from its
 * drawable resource id and the label from its text. Cells are recycled through convertView and
 * refilled on every bind.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.bean.ShareItem;

import java.util.List;

/**
 * Cells of the older share sheet: each target's icon above its name.
 */
public class ShareAdapter extends BaseAdapter {

    private List<ShareItem> list;
    private Context context;

    public ShareAdapter(List<ShareItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, because getCount reads its size directly.
        return list.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_share, parent, false);
        }
        // getImageid is passed to setImageResource, so it must be a drawable resource id.
        ShareItem item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.dialog_item_icon)).setImageResource(item.getImageid());
        ((TextView) convertView.findViewById(R.id.dialog_item_name)).setText(item.getSharetext());
        return convertView;
    }
}
