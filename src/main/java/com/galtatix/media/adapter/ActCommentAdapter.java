/*
 * Renders the current user's comments as rows of title and content, plus a status line built from
 * the is_top and is_reply flags and ending with the comment time.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

import java.util.List;

public class ActCommentAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public ActCommentAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_account_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        helper.setText(R.id.comment_title,item.getString("title"));
        helper.setText(R.id.comment_content,item.getString("content"));
        // Any nonzero flag appends its label. With both flags set the line reads the pinned label,
        // then the author-replied label, then the time; with neither set it is just the time.
        String desc = "";
        int isTop = item.getIntValue("is_top");
        if(isTop != 0){
            desc += "置顶・";
        }
        int isReply = item.getIntValue("is_reply");
        if(isReply != 0){
            desc += "作者已回复・";
        }
        desc += item.getString("time");
        helper.setText(R.id.comment_desc,desc);
    }
}
