/*
 * Lets ListView rows be built by holder objects. getView asks the subclass for a new BaseHolder
 * when there is no view to recycle, and otherwise takes the holder from the recycled view's tag.
 * It then feeds the holder the row's item and position and returns the holder's content view.
 */
package com.galtatix.media.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListView适配器：每一行由getHolder()给出的BaseHolder创建并刷新
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {

    protected List<T> datas;

    public DefaultAdapter(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // Expects each recycled view's tag to be the holder that made it; any other tag fails
            // the cast.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(datas.get(position), position);
        return holder.getContentView();
    }

    /**
     * 每一行的Holder
     */
    protected abstract BaseHolder<T> getHolder();
}
