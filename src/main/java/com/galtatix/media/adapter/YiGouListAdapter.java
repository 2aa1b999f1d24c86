/*
 * Binds purchased video entries into list rows through DefaultAdapter, which gets one
 * CarNewsHolder per row from getHolder. Each holder inflates its row in initView, which the
 * BaseHolder constructor calls. Its refreshView fills in the entry's title, duration, time and a
 * playing marker. A tap on the message area is passed, by position, to the listener given to
 * setOnItemClickListener. A tap on the more area copies the entry into a MediaBean and opens a
 * MoreDialog; when the dialog reports a collect change, a CollectEvent is posted on the default
 * EventBus.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ColumnBoughVideoBean;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.event.CollectEvent;
import com.galtatix.media.view.MoreDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YiGouListAdapter extends DefaultAdapter<ColumnBoughVideoBean.DataBean.ListBean> {
    private Context context;

    public void setOnItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    /**
     * The message area's click handler calls this with no null check, so it must be set before any
     * row is tapped.
     */
    OnImageItemClickListener onImageItemClickListener;
    ImageView iv_msg;

    public interface OnImageItemClickListener {
        void onImageItemClick(final int position);
    }

    public YiGouListAdapter(List<ColumnBoughVideoBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }


    @Override
    protected BaseHolder<ColumnBoughVideoBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<ColumnBoughVideoBean.DataBean.ListBean> {

        TextView tv_name;
        TextView tv_time;
        TextView tv_video_time;
        LinearLayout ll_msg,llMore;
        View view;
        ImageView iv_playing;


        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final ColumnBoughVideoBean.DataBean.ListBean data, final int position) {
            System.out.println("position====" + position);

            tv_name.setText(datas.get(position).getTitle());
            tv_video_time.setText("时长" + datas.get(position).getVideo_time());

            ll_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageItemClickListener.onImageItemClick(position);
                }
            });
            tv_time.setText(datas.get(position).getTimeX());

            // Both branches set visibility because a reused row may still show the marker from an
            // earlier entry.
            if (datas.get(position).isBoFang()) {
                iv_playing.setVisibility(View.VISIBLE);
            } else {
                iv_playing.setVisibility(View.GONE);
            }
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are read from the entry when the tap happens, so the dialog sees the
                    // entry's values at that moment.
                    MediaBean bean = new MediaBean();
                    bean.setMediaid(data.getId());
                    bean.setPdf_url(data.getPdf_url());
                    bean.setCover(data.getCover());
                    bean.setPeriod(data.getPeriod());
                    bean.setTitle(data.getTitle());
                    bean.setVideo_time(data.getVideo_time());
                    bean.setVideo_url(data.getVideo_url());
                    bean.setType(data.getType());
                    bean.setCollect(data.getCollect());
                    bean.setIs_favorite(data.getIs_favorite());
                    bean.setColumn_name(data.getColumn_name());
                    bean.setShare_url(data.getShare_url());

                    MoreDialog moreDialog = new MoreDialog(context, bean);
                    moreDialog.setCollectInterface(new MoreDialog.CollectInterface() {
                        @Override
                        public void collectMedia(int collectType) {
                            // The dialog's collect type becomes the bean's favorite state before
                            // the event is posted, so subscribers receive the updated value.
                            bean.setIs_favorite(collectType);
                            EventBus.getDefault().post(new CollectEvent(bean));
                        }
                    });
                    moreDialog.builder().show();
                }
            });
        }

        @Override
        protected View initView() {
            view = View.inflate(context, R.layout.item_yigou_list_item, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
            iv_playing = (ImageView) view.findViewById(R.id.iv_playing);
            llMore = (LinearLayout) view.findViewById(R.id.llMore);
            return view;
        }
    }
}
