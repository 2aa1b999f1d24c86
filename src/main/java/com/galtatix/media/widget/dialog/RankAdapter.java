package com.galtatix.media.widget.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.galtatix.media.R;

/**
 * Text-only rows of RankDialog, each in its item's colour.
 */
public class RankAdapter extends MoreAdapter {

    public RankAdapter(Context context, JSONArray array) {
        super(context, array, R.layout.item_dialog_rank);
    }
}
