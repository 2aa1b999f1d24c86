package com.galtatix.media.widget.wheelview;

/**
 * Brackets one scroll: started fires when the wheel begins moving, finished when it stops.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * 滚动开始回调
     * @param wheel 滚轮view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 滚动停止回调
     * @param wheel 滚轮view
     */
    void onScrollingFinished(WheelView wheel);
}
