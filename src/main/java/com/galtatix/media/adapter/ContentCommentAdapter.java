/*
 * Renders comments with avatar, name, pinned marker, time and message, plus a reply block when
 * reply text is present. The message text and the reply text are each handed to ShowTextUtil
 * together with a companion view, comment_show or reply_show.
 */
package com.galtatix.media.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.utils.ShowTextUtil;

import java.util.List;

public class ContentCommentAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public ContentCommentAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.adapter_content_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        RoundedImageView mHeader = helper.getView(R.id.comment_photo);
        String userPhoto = item.getString("user_photo");
        ImageLoader.getInstance().displayImage(userPhoto, mHeader, GaltaTixBase.iImageOptions);

        helper.setText(R.id.comment_name,item.getString("user_name"));
        // The pinned marker is visible only when is_top is exactly 1.
        helper.setGone(R.id.comment_istop,item.getIntValue("is_top") == 1);
        helper.setText(R.id.comment_time,item.getString("time"));
        helper.setText(R.id.comment_message,item.getString("user_message"));

        TextView commentMessage = helper.getView(R.id.comment_message);
        TextView commentShow = helper.getView(R.id.comment_show);
        // A new ShowTextUtil is made on every bind, so it always works on the text just set on
        // this recycled row.
        ShowTextUtil showTextUtil = new ShowTextUtil(commentMessage,commentShow);
        showTextUtil._TextPost();

        String reply = item.getString("reply");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank reply hides the block.
        // The else branch matters on recycled rows, where a block left over from an earlier
        // comment would otherwise stay visible.
        if(!TextUtils.isEmpty(reply)){
            helper.setGone(R.id.galtatix_reply,true);
            helper.setText(R.id.reply_time,item.getString("reply_time"));
            helper.setText(R.id.reply_message,item.getString("reply"));

            TextView replyMessage = helper.getView(R.id.reply_message);
            TextView replyShow = helper.getView(R.id.reply_show);
            ShowTextUtil replyTextUtil = new ShowTextUtil(replyMessage,replyShow);
            replyTextUtil._TextPost();

        }else{
            helper.setGone(R.id.galtatix_reply,false);
        }
    }
}
