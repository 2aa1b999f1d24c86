/*
 * Lists purchased columns. Each row shows the column's name, its expert's name, position, excerpt
 * and photo, with the column's child entries in a nested MyListView. Every bind builds a fresh
 * child list and ColumnBoughtChildAdapter for that row, or hides the nested list when there are no
 * children. Row taps go, with the row position, to the OnItemClickListener given by
 * setOnItemClickListener.
 */
package com.galtatix.media.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtatix.media.R;
import com.galtatix.media.adapter.base.BaseHolder;
import com.galtatix.media.adapter.base.DefaultAdapter;
import com.galtatix.media.bean.ColumnBoughtBean;
import com.galtatix.media.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ColumnBoughtAdapter extends DefaultAdapter<ColumnBoughtBean.DataBean.ListBeanX> {
    private Context context;
    /**
     * Holds the child adapter and child list from the most recent bind; each bind replaces both.
     */
    ColumnBoughtChildAdapter adapter;
    List<ColumnBoughtBean.DataBean.ListBeanX.ListBean> listchild;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    public ColumnBoughtAdapter(List<ColumnBoughtBean.DataBean.ListBeanX> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    protected BaseHolder<ColumnBoughtBean.DataBean.ListBeanX> getHolder() {
        return new CarNewsHolder(context);
    }

   class CarNewsHolder extends BaseHolder<ColumnBoughtBean.DataBean.ListBeanX> {

        TextView tv_name;
        ImageView iv_expert_photo;
        TextView tv_expert_name;
        TextView tv_expert_excerpt;
        MyListView lv_yigou_child;
        View view;

        public CarNewsHolder(Context context) {
            super(context);
        }

        @Override
        protected void refreshView(final ColumnBoughtBean.DataBean.ListBeanX data, final int position) {
            // Fields are read from datas at position rather than from the data parameter.
            tv_name.setText(datas.get(position).getInfo().getName());
            // The expert's name and position are joined with a middle dot, so name "A" and
            // position "B" show as "A·B".
            tv_expert_name.setText(datas.get(position).getInfo().getExpert_name()+"·"+datas.get(position).getInfo().getExpert_position());
            tv_expert_excerpt.setText(datas.get(position).getInfo().getExcerpt());
            Glide.with(context)
                    .load(datas.get(position).getInfo().getExpert_photo())
                    .placeholder(R.color.bg_item)
                    .error(R.color.bg_item)
                    .into(iv_expert_photo);
            // A new list is made on each bind, so each row's child adapter gets its own list
            // rather than the source list.
            listchild = new ArrayList<>();
           // A null or empty child list hides the nested view.
           if (datas.get(position).getList()!=null&&datas.get(position).getList().size()>0){
               listchild.addAll(datas.get(position).getList());
               lv_yigou_child.setVisibility(View.VISIBLE);
               adapter = new ColumnBoughtChildAdapter(listchild,context);
               lv_yigou_child.setAdapter(adapter);

           }else{
               lv_yigou_child.setVisibility(View.GONE);
           }
            // The listener captures this bind's position, so it is set again on every bind for
            // recycled views.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);

                }
            });

        }

        @Override
        protected View initView() {
            view = View.inflate(context, R.layout.item_yigou, null);
            tv_name = view.findViewById(R.id.tv_name);
            iv_expert_photo = view.findViewById(R.id.iv_expert_photo);
            tv_expert_name = view.findViewById(R.id.tv_expert_name);
            tv_expert_excerpt= view.findViewById(R.id.tv_expert_excerpt);
            lv_yigou_child= view.findViewById(R.id.lv_yigou_child);
            // The nested list is made non-clickable, unpressed and disabled so it does not respond
            // to taps on its own entries.
            lv_yigou_child.setClickable(false);
            lv_yigou_child.setPressed(false);
            lv_yigou_child.setEnabled(false);
            return view;
        }
    }
}
