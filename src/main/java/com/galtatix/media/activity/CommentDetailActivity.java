/*
 * Shows one comment that arrives as a JSON string in the "detail" extra, with no network call.
 * initView parses it with fastjson and fills the title, a status line and the body. The reply
 * block is only made visible when the comment carries a non-empty reply.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;

public class CommentDetailActivity extends BaseSwipeActivity {
    private TextView comment_title;
    private TextView comment_desc;
    private TextView comment_content;
    private LinearLayout galtatix_reply;
    private TextView reply_message;

    @Override
    protected int initLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
        _initToolbar("留言详情");

        // The extra must hold a JSON object; the keys title, top_num, reply, time and content are
        // read from it below.
        String detail = getIntent().getStringExtra("detail");

        comment_title = (TextView) findViewById(R.id.comment_title);
        comment_desc = (TextView) findViewById(R.id.comment_desc);
        comment_content = (TextView) findViewById(R.id.comment_content);
        galtatix_reply = (LinearLayout) findViewById(R.id.galtatix_reply);
        reply_message = (TextView) findViewById(R.id.reply_message);

        JSONObject object = JSONObject.parseObject(detail);
        comment_title.setText(object.getString("title"));
        String desc = "";
        // fastjson's getIntValue gives 0 for a missing key, so an absent top_num means no pinned
        // marker.
        int topNum = object.getIntValue("top_num");
        if (topNum != 0) {
            desc += "置顶・";
        }
        String reply = object.getString("reply");
        if (!TextUtils.isEmpty(reply)) {
            desc += "作者已回复・";
            reply_message.setText(reply);
            galtatix_reply.setVisibility(View.VISIBLE);
        }
        // The markers are put in front of the time: a pinned comment with a reply shows both
        // markers and then the time.
        comment_desc.setText(desc + object.getString("time"));

        comment_content.setText(object.getString("content"));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void onClickLoad() {

    }
}
