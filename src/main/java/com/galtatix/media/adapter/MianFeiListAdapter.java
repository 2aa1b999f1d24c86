/*
 * Lists free-zone items through the DefaultAdapter and BaseHolder pair. initView builds the row
 * views once, and refreshView fills them for each position. Each row shows the title, duration,
 * time and a playing indicator. Tapping the text area opens WenGaoActivity with the item's id.
 * Tapping the more icon opens MoreDialog on a MediaBean copied from the item, and when the dialog
 * reports a collect change, the copy's favorite flag is updated and a CollectEvent is posted on
 * the default EventBus.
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
import com.galtatix.media.bean.FreeZoneBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.view.MoreDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MianFeiListAdapter extends DefaultAdapter<FreeZoneBean.DataBean.ListBean> {
    private Context context;

    public MianFeiListAdapter(List<FreeZoneBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    public void setDataChages(List<FreeZoneBean.DataBean.ListBean> data) {
        // Only the reference is replaced. The holders read this list by position, so the new list
        // must cover every position being shown.
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    protected BaseHolder<FreeZoneBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<FreeZoneBean.DataBean.ListBean> {

        TextView tv_name, tv_time, tv_video_time;
        ImageView iv_playing,ivMorePoint;
        LinearLayout ll_msg;
        View view;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final FreeZoneBean.DataBean.ListBean dataBean, final int position) {
            // The text is read from datas at this position rather than from the dataBean argument.
            // The dialog below is built from dataBean.
            tv_name.setText(datas.get(position).getTitle());
            tv_video_time.setText("时长" + datas.get(position).getVideo_time());
            System.out.println("datas===" + datas.get(position).isBoFang());
            // Both branches set visibility, so a reused row never keeps the indicator from an
            // earlier item.
            if (datas.get(position).isBoFang()) {
                iv_playing.setVisibility(View.VISIBLE);
            } else {
                iv_playing.setVisibility(View.GONE);
            }
            tv_time.setText(datas.get(position).getTime());
            ll_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WenGaoActivity.class);
                    // The list is read when the tap happens, using the captured position. A list
                    // swapped in after binding therefore supplies the id.
                    intent.putExtra("id", datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            ivMorePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy is built on each tap, so it takes the item's field values at that
                    // moment.
                    final MediaBean bean = new MediaBean();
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

                    MoreDialog moreDialog = new MoreDialog(context, bean);
                    moreDialog.setCollectInterface(new MoreDialog.CollectInterface() {
                        @Override
                        public void collectMedia(int isFavorite) {
                            // Only the copied bean gets the new favorite flag. The list item
                            // itself is not changed here, and the posted event carries the copy.
                            bean.setIs_favorite(isFavorite);
                            //发送其他event
                            EventBus.getDefault().post(new CollectEvent(bean));
                        }
                    });
                    moreDialog.builder().show();
                }
            });
        }

        @Override
        protected View initView() {
            // Inflated without a parent. The views found here are kept in fields and reused by
            // every refreshView call on this holder.
            view = View.inflate(context, R.layout.item_yigou_list_item, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_playing = (ImageView) view.findViewById(R.id.iv_playing);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
            ivMorePoint= (ImageView) view.findViewById(R.id.ivMorePoint);
            return view;
        }
    }
}
