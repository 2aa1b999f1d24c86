/*
 * Lists trial-read articles through the DefaultAdapter and BaseHolder pair. Each row shows a
 * title, a cover loaded with Glide, an excerpt, a time, and the view and collect counts. The cover
 * is sized from the screen width read once when the adapter is built.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.TryReadBean;
import com.galtatix.media.util.SystemUtils;
import com.galtatix.media.util.ToolsUtils;

import java.util.List;

public class TryReadAdapter extends DefaultAdapter<TryReadBean.DataBean.ListBean> {
    private Context context;
    private int[] screenWidths;

    public TryReadAdapter(List<TryReadBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
        // Read once at construction. Only index 0 is used, as the width in the cover size.
        screenWidths = SystemUtils.getScreenResolutionValue();
    }

    @Override
    protected BaseHolder<TryReadBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<TryReadBean.DataBean.ListBean> {

        TextView tv_title, tv_time, tv_view_count, tv_collect, tv_excerpt;
        ImageView iv_cover;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(TryReadBean.DataBean.ListBean data, int position) {
            tv_title.setText(datas.get(position).getTitle());
            // The same color resource serves as both placeholder and error image, so a failed load
            // looks like a pending one.
            Glide.with((Context) context).load(datas.get(position).getCover())
                    .placeholder(R.color.bg_item)
                    .error(R.color.bg_item)
                    .into(iv_cover);
            tv_excerpt.setText(datas.get(position).getExcerpt());
            tv_time.setText(datas.get(position).getTimeX());
            // The counts are shown followed by fixed text labels.
            tv_view_count.setText(datas.get(position).getView_count() + "人读过");
            tv_collect.setText(datas.get(position).getCollect() + "人收藏");

        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_shidu_item, null);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_excerpt = (TextView) view.findViewById(R.id.tv_excerpt);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_view_count = (TextView) view.findViewById(R.id.tv_view_count);
            tv_collect = (TextView) view.findViewById(R.id.tv_collect);
            // The width is the screen width minus ToolsUtils.dip2px(context, 32). The height is
            // two fifths of that width, multiplied before dividing. For example, with a screen
            // width of 1080 and dip2px returning 96, the width is 984 and the height is 984 * 2 /
            // 5 = 393, after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    screenWidths[0] - ToolsUtils.dip2px(context, 32),
                    (screenWidths[0] - ToolsUtils.dip2px(context, 32)) * 2 / 5);
            iv_cover.setLayoutParams(params);
            return view;
        }
    }
}
