package com.galtatix.media.widget.wheelview;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * 获取总数
     *
     * @return
     */
    int getItemsCount();

    /**
     * 根据索引获取item
     *
     * @param index
     * @return
     */
    String getItem(int index);

    /**
     * 获取最大长度
     *
     * @return
     */
    int getMaximumLength();

}
