/*
 * Holds a context and a replaceable list for RecyclerView adapters. Subclasses create and bind the
 * view holders and read rows through getData.
 */
package com.galtatix.media.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list that setData replaces as a whole.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> data;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list before setData counts as no items, so RecyclerView never binds a row.
        return data == null ? 0 : data.size();
    }
}
