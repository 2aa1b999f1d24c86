/*
 * Fills message list rows for DefaultAdapter: getHolder makes a CarNewsHolder, whose initView
 * inflates the row during BaseHolder construction and whose refreshView shows title, content, a
 * top marker and a time line.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ZhuanLaiDetailBean;

import java.util.List;

public class ZhuanLaiDetailAdapter extends DefaultAdapter<ZhuanLaiDetailBean.DataBean.ListBean> {

    private Context context;

    public ZhuanLaiDetailAdapter(List<ZhuanLaiDetailBean.DataBean.ListBean> datas, Context context) {
        super(datas);
        this.context = context;
    }


    @Override
    protected BaseHolder<ZhuanLaiDetailBean.DataBean.ListBean> getHolder() {
        return new CarNewsHolder(context);
    }

    class CarNewsHolder extends BaseHolder<ZhuanLaiDetailBean.DataBean.ListBean> {
        TextView tv_name,tv_content,tv_top,tv_isReplay;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(ZhuanLaiDetailBean.DataBean.ListBean data, int position) {
            tv_name.setText(data.getTitle());
            tv_content.setText(data.getContent());
            // An is_top of 0 hides the top marker; any other value, such as 1, shows it.
            if (data.getIs_top() == 0) {
                tv_top.setVisibility(View.GONE);
            } else {
                tv_top.setVisibility(View.VISIBLE);
            }
            // The same flag chooses the time line: with 0 only the time is shown, otherwise the
            // time follows the author-replied prefix.
            if (data.getIs_top()==0) {
                tv_isReplay.setText(data.getTimeX());
            } else {
                tv_isReplay.setText("作者已回复·" + data.getTimeX());
            }

        }

        @Override
        protected View initView() {
            View view = View.inflate(context, R.layout.item_zhuanlailiuyan, null);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_top = (TextView) view.findViewById(R.id.tv_top);
            tv_isReplay = (TextView) view.findViewById(R.id.tv_isReplay);
            return view;
        }
    }
}
