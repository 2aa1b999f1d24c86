/*
 * Lists finished downloads, one row per MediaBean showing its title, duration and size. getHolder
 * hands DefaultAdapter a new holder. Its initView inflates item_dowmloadfinish and caches the
 * views, and its refreshView writes the bean's fields into them.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.MediaBean;

import java.util.List;

public class DownLoadFinishAdapter extends DefaultAdapter<MediaBean> {

    private Context context;
    public DownLoadFinishAdapter(List<MediaBean> mDatas, Context context) {
        super(mDatas);
        this.context=context;
    }

    @Override
    public BaseHolder<MediaBean> getHolder() {
        return new CarNewsHolder(context);
    }

    public class CarNewsHolder extends BaseHolder<MediaBean> {
        TextView tv_name;
        TextView tv_durion;
        TextView tv_size;
        View view1;
        ImageView iv_check;
        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(MediaBean bean, int position) {
            tv_name.setText(bean.getTitle());
            // The duration text is shown exactly as the bean holds it.
            tv_durion.setText(bean.getVideo_time());
            // The size gets an M suffix with no unit conversion, e.g. 12.5 shows as 12.5M.
            tv_size.setText(bean.getVideo_weight()+"M");
        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_dowmloadfinish, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_durion = (TextView) view.findViewById(R.id.tv_durion);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            view1 = view.findViewById(R.id.view1);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            return view;
        }
    }
}
