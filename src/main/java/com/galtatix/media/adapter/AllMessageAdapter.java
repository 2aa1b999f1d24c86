/*
 * Lists user messages with their replies through the shared DefaultAdapter and BaseHolder pair.
 * getHolder supplies a holder whose initView inflates the row layout once and whose refreshView
 * fills it for each bound item. Avatars load with Glide, using one placeholder image for both
 * loading and errors. Messages longer than four lines are clipped to four and get a "show all"
 * control that expands them. The reply block appears only when a reply exists.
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
import com.galtatix.media.bean.AllMessage;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.view.CircleImageView;

import java.util.List;

public class AllMessageAdapter extends DefaultAdapter<AllMessage.DataBean.ListBean> {
    private Context context;
    ColumnBoughtChildAdapter adapter;

    public AllMessageAdapter(List<AllMessage.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    protected BaseHolder<AllMessage.DataBean.ListBean> getHolder() {
        // A new holder is created each time the base adapter asks for one, and each holder carries
        // its own inflated view.
        return new CarNewsHolder(context);
    }

   class CarNewsHolder extends BaseHolder<AllMessage.DataBean.ListBean> {

        TextView tv_user_name;
        CircleImageView iv_user_photo;
        TextView tv_user_message;
        TextView tv_reply;
        TextView tv_time;
        TextView tv_replay_time;
        LinearLayout ll_liuyan;
        View view;
       TextView tv_istop;
       TextView tvShowAll;
        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final AllMessage.DataBean.ListBean bean, int position) {

            tv_user_name.setText(bean.getUser_name());
            Glide.with(context)
                    .load(bean.getUser_photo())
                    .placeholder(R.drawable.image)
                    .error(R.drawable.image)
                    .into(iv_user_photo);

            tv_user_message.setText(bean.getUser_message());
            //计算行数
            tv_user_message.post(new Runnable() {
                @Override
                public void run() {
                    int linCount = tv_user_message.getLineCount(); // 获取行数
                    // For example, a 6-line message is limited to 4 lines and tvShowAll is shown,
                    // while a 3-line message hides tvShowAll.
                    if (linCount>4){
                        tvShowAll.setVisibility(View.VISIBLE);
                        tv_user_message.setMaxLines(4);
                    }else{
                        tvShowAll.setVisibility(View.GONE);
                    }
                }
            });
            // Expanding raises the limit to 50 lines and hides the control. The listener is set on
            // every bind so it captures the current bean.
            tvShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_user_message.setMaxLines(50);
                    tv_user_message.setText(bean.getUser_message());
                    tvShowAll.setVisibility(View.GONE);
                }
            });
            tv_time.setText(bean.getTimeX());
            // A null or empty reply hides the whole reply block, including the reply time.
            if (TextUtils.isEmpty(bean.getReply())) {
                ll_liuyan.setVisibility(View.GONE);
            } else {
                ll_liuyan.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getReply())) {
                    tv_reply.setText("无数据");
                } else {
                    tv_reply.setText(bean.getReply());
                }
                tv_replay_time.setText(bean.getReply_time());
            }
            MyLogUtils.info("是否指定：" + bean.getIs_top());

        }

        @Override
        protected View initView() {
            view = View.inflate(context, R.layout.item_all_replay_item, null);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            iv_user_photo = view.findViewById(R.id.iv_user_photo);
            tv_user_message = view.findViewById(R.id.tv_user_message);
            tv_reply = view.findViewById(R.id.tv_reply);
            tv_time = view.findViewById(R.id.tv_time);
            tv_replay_time = view.findViewById(R.id.tv_replay_time);
            ll_liuyan = view.findViewById(R.id.ll_liuyan);
            tv_istop = view.findViewById(R.id.tv_istop);
            tvShowAll = view.findViewById(R.id.tvShowAll);
            return view;
        }
    }
}
