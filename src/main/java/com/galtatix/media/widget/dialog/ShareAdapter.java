package com.galtatix.media.widget.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.galtatix.media.R;

/**
 * Grid cells of ShareDialog: the target's icon above its name.
 */
public class ShareAdapter extends MoreAdapter {

    public ShareAdapter(Context context, JSONArray array) {
        super(context, array, R.layout.item_dialog_share);
    }
}
