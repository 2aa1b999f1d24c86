/*
 * Shows each JSONObject of a JSON array as a comment row: avatar, name, pinned label, time, the
 * comment text and an optional reply. Both texts get an expand control through ShowTextUtil. The
 * adapter keeps the array it was given and reads its size on each count, so changes to that array
 * show after a notify call.
 */
package com.galtatix.media;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.utils.ShowTextUtil;

/**
 * Each JSON object is one comment; its keys are read by name in onBindViewHolder.
 */
public class ScrollviewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private JSONArray mArray;

    public ScrollviewAdapter(JSONArray array) {
        mArray = array;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_content_comment, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Rows are read straight from the JSON array by adapter position.
        JSONObject item = mArray.getJSONObject(position);

        RoundedImageView mHeader = holder.itemView.findViewById(R.id.comment_photo);
        String userPhoto = item.getString("user_photo");
        // Loads the avatar with the shared options from GaltaTixBase, which initImageLoaderOptions
        // must have built.
        ImageLoader.getInstance().displayImage(userPhoto,mHeader,GaltaTixBase.iImageOptions);

        TextView mName = holder.itemView.findViewById(R.id.comment_name);
        mName.setText(item.getString("user_name"));

        TextView mIsTop = holder.itemView.findViewById(R.id.comment_istop);
        // getIntValue gives 0 for a missing "is_top", so a comment is shown as pinned only when
        // the value is 1.
        if (item.getIntValue("is_top") == 1) {
            mIsTop.setVisibility(View.VISIBLE);
        } else {
            mIsTop.setVisibility(View.GONE);
        }

        TextView mTime = holder.itemView.findViewById(R.id.comment_time);
        mTime.setText(item.getString("time"));

        // 一级评论
        TextView mMessage = holder.itemView.findViewById(R.id.comment_message);
        mMessage.setText(item.getString("user_message"));
        TextView mShow = holder.itemView.findViewById(R.id.comment_show);
        // A new ShowTextUtil is made on every bind to link the message with its show-more view.
        new ShowTextUtil(mMessage, mShow)._TextPost();

        // 回复内容
        LinearLayout galtatix_reply = holder.itemView.findViewById(R.id.galtatix_reply);
        TextView reply_time = holder.itemView.findViewById(R.id.reply_time);
        TextView reply_message = holder.itemView.findViewById(R.id.reply_message);
        TextView reply_show = holder.itemView.findViewById(R.id.reply_show);
        String reply = item.getString("reply");
        // The reply block is made visible only when the comment has a non-empty reply; otherwise
        // the layout's own visibility stays.
        if (!TextUtils.isEmpty(reply)) {
            galtatix_reply.setVisibility(View.VISIBLE);

            reply_time.setText(item.getString("reply_time"));
            reply_message.setText(item.getString("reply"));
            new ShowTextUtil(reply_message, reply_show)._TextPost();
        }
    }
    // 每个位置使用各自的ViewType，条目之间不复用
    @Override
    public int getItemViewType(int position) {
        // Returning the position itself means a holder is only ever rebound at its own position.
        return position;
    }


    @Override
    public int getItemCount() {
        // Reads the array size on each call, so the count follows the current contents of the
        // array.
        return mArray.size();
    }
}
