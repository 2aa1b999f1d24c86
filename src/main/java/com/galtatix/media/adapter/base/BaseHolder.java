package com.galtatix.media.adapter.base;

import android.content.Context;
import android.view.View;

/**
 * 封装通用的Holder(ViewHolder的简单封装)
 */
public abstract class BaseHolder<T> {
    protected Context context;

    /**
     * 每一个Item对应的View的对象
     */
    protected View contentView;

    /**
     * 每一个条目展示的数据
     */
    protected T data;

    /**
     * 构造方法  在构造方法中直接构造出每一个条目对应的View视图对象
     *
     * @param context 上下文
     */
    public BaseHolder(Context context) {
        // Assigned before initView runs, since subclass initView code inflates with this context.
        this.context = context;
        // initView runs inside the superclass constructor, before subclass field initializers. A
        // view field given an explicit initializer would be reset after this call.
        contentView = initView();
        // The tag keeps the holder reachable from its view.
        contentView.setTag(this);
    }

    /**
     * 对外提供方法 获得AdapterView BaseAdapter中getView中返回的View对象
     *
     * @return 每个条目对应的view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 实现UI的初始化
     *
     * @return 对应的View对象
     */
    protected abstract View initView();

    /**
     * 根据数据更新UI
     *
     * @param data     当前条目的数据
     * @param position 当前的条目位置
     */
    protected abstract void refreshView(T data, int position);

    /**
     * 对外提供方法  给holder对象绑定数据的方法类似java bean中的set方法
     *
     * @param data 需要绑定数据
     */
    public void setData(T data,int position) {
        // Stored first so refreshView and later code see the same item.
        this.data = data;
        refreshView(data,position);
    }

}
