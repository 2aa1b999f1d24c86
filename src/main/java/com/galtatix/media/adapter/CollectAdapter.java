/*
 * Lists the user's collected items and makes each row an entry point. The text area opens
 * WenGaoActivity with the item's id, and the more button copies the item into a MediaBean and
 * opens MoreDialog for it. When the dialog reports a favorite change, the copy gets the new flag
 * and a CollectEvent carrying it is posted on EventBus; this adapter does not update its own list
 * here. The play icon only reflects each item's isBoFang flag. setDataChage swaps the backing list
 * and redraws.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.activity.WenGaoActivity;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.CollectBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.view.MoreDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectAdapter extends DefaultAdapter<CollectBean.DataBean.ListBean> {
    private Context context;

    public CollectAdapter(List<CollectBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Replaces the list reference rather than copying the list, then notifies so visible rows
     * rebind.
     */
    public void setDataChage(List<CollectBean.DataBean.ListBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    @Override
    protected BaseHolder<CollectBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<CollectBean.DataBean.ListBean> {

        TextView tv_name;
        TextView tv_time;
        TextView  tv_video_time;
        LinearLayout  ll_msg;
        LinearLayout  llMore;
        TextView  tvZlName;
        ImageView iv_playing;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final CollectBean.DataBean.ListBean dataBean, int position) {
            tv_time.setText(dataBean.getTimeX());
            tv_name.setText(dataBean.getTitle());
            tv_video_time.setText(dataBean.getVideo_time());
            tvZlName.setText(dataBean.getColumn_name());
            iv_playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Both branches set the icon on every bind, so a recycled row never keeps the previous
            // item's icon.
            if (dataBean.isBoFang()) {
                iv_playing.setImageResource(R.drawable.icon_playing);
            }else{
                iv_playing.setImageResource(R.drawable.icon_play_list);

            }
            ll_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WenGaoActivity.class);
                    // Only the item's id is passed, under the "id" extra.
                    intent.putExtra("id",dataBean.getId());
                    context.startActivity(intent);
                }
            });
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The MediaBean is built at click time from this row's item, copying the
                    // fields the dialog is given. Setting its favorite flag later leaves dataBean
                    // unchanged.
                    final  MediaBean bean =  new MediaBean();
                    bean.setMediaid(dataBean.getId());
                    bean.setPdf_url(dataBean.getPdf_url());
                    bean.setCover(dataBean.getCover());
                    bean.setPeriod(dataBean.getPeriod());
                    bean.setTitle(dataBean.getTitle());
                    bean.setVideo_time(dataBean.getVideo_time());
                    bean.setVideo_url(dataBean.getVideo_url());
                    bean.setType(dataBean.getType());
                    bean.setCollect(dataBean.getCollect());
                    bean.setIs_favorite(dataBean.getIs_favorite());
                    bean.setColumn_name(dataBean.getColumn_name());
                    bean.setShare_url(dataBean.getShare_url());
                    MoreDialog moreDialog =  new MoreDialog(context,bean);
                    moreDialog.setCollectInterface(new MoreDialog.CollectInterface() {
                        @Override
                        public void collectMedia(int isFavorite) {
                            // isFavorite comes from the dialog and is stored on the copy before
                            // posting, so subscribers receive the new state.
                            bean.setIs_favorite(isFavorite);
                            EventBus.getDefault().post(new CollectEvent(bean));
                        }
                    });
                    // The collect callback is attached before the dialog is built and shown.
                    moreDialog.builder().show();
                }
            });
        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_has_more,null);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_video_time= view.findViewById(R.id.tv_video_time);
            ll_msg= view.findViewById(R.id.ll_msg);
            llMore= view.findViewById(R.id.llMore);
            tvZlName= view.findViewById(R.id.tvZlName);
            iv_playing= view.findViewById(R.id.iv_playing);
            return view;
        }
    }
}
