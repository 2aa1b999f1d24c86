/*
 * Binds each purchased-column comment entry to a row showing the commenter's name, avatar, message
 * and time, plus an optional reply. getHolder gives DefaultAdapter a CarNewsHolder, whose initView
 * inflates the row and caches its views, and whose refreshView then fills them for the item at a
 * position. The message is cut to four lines with a show-all control that expands it on tap. The
 * reply block appears only when the item carries a reply.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ColumnBoughtContentBean;
import com.galtatix.media.view.CircleImageView;

import java.util.List;

public class ColumnBoughtBeanAdapter extends DefaultAdapter<ColumnBoughtContentBean.DataBean.ListBean> {

    /**
     * Shared by every holder, both to inflate rows and to start Glide image loads.
     */
    private Context context;
    ColumnBoughtChildAdapter adapter;
    public ColumnBoughtBeanAdapter(List<ColumnBoughtContentBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context=context;
    }

    @Override
    protected BaseHolder<ColumnBoughtContentBean.DataBean.ListBean> getHolder() {
        // Each call builds an independent holder with its own cached views.
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<ColumnBoughtContentBean.DataBean.ListBean> {

        TextView tv_user_name,tvShowAll;
        TextView tv_user_message;
        TextView tv_reply;
        TextView tv_time;
        TextView tv_replay_time;
        TextView tv_istop;
        CircleImageView iv_user_photo;
        LinearLayout ll_liuyan;
        View  view;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final ColumnBoughtContentBean.DataBean.ListBean bean, int position) {
            tv_user_name.setText(bean.getUser_name());
            // The same drawable shows while the avatar loads and when the load fails, so a missing
            // or broken photo URL still leaves a picture in place.
            Glide.with(context).load(bean.getUser_photo()).placeholder(R.drawable.image).error(R.drawable.image).into(iv_user_photo);
            tv_user_message.setText(bean.getUser_message());
            // A TextView's line count is only known after layout, so the check is posted to run
            // after the current layout pass instead of being read right after setText.
            tv_user_message.post(new Runnable() {
                @Override
                public void run() {
                    int linCount = tv_user_message.getLineCount();
                    // Example: a message that wraps to 6 lines shows the control and is cut to 4
                    // lines, while one of exactly 4 lines hides it.
                    if (linCount >4) {
                        tvShowAll.setVisibility(View.VISIBLE);
                        tv_user_message.setMaxLines(4);
                    }else{
                        tvShowAll.setVisibility(View.GONE);
                    }
                }
            });
            // Expanding raises the limit to 50 lines rather than removing it, so a longer message
            // stays truncated. The listener is replaced on every bind, so it always captures the
            // bean currently shown.
            tvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_user_message.setMaxLines(50);
                    tv_user_message.setText(bean.getUser_message());
                    tvShowAll.setVisibility(View.GONE);
                }
            });
            tv_time.setText(bean.getTimeX());
            // An empty or null reply hides the whole reply block, including its time.
            if(TextUtils.isEmpty(bean.getReply())){
                ll_liuyan.setVisibility(View.GONE);
            }else{
                ll_liuyan.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(bean.getReply())){
                    tv_reply.setText("无数据");
                }else{
                    tv_reply.setText(bean.getReply());
                }
                tv_replay_time.setText(bean.getReply_time());
            }


        }

        @Override
        protected View initView() {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // layout's root element.
            view = View.inflate(context, R.layout.item_all_replay_item, null);
            tv_user_name =  (TextView) view.findViewById(R.id.tv_user_name);
            iv_user_photo = (CircleImageView) view.findViewById(R.id.iv_user_photo);
            tv_user_message = (TextView) view.findViewById(R.id.tv_user_message);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_replay_time = (TextView) view.findViewById(R.id.tv_replay_time);
            ll_liuyan = (LinearLayout) view.findViewById(R.id.ll_liuyan);
            tv_istop = (TextView) view.findViewById(R.id.tv_istop);
            tvShowAll = (TextView) view.findViewById(R.id.tvShowAll);
            return view;
        }
    }
}
