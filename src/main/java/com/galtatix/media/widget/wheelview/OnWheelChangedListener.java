package com.galtatix.media.widget.wheelview;

/**
 * Receives the old and new zero-based index each time the current item changes.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * 选中项改变回调
     * @param wheel 当前滚轮view
     * @param oldValue 切换之前滚轮项索引值 the old value of current item 从0开始
     * @param newValue 切换后滚轮项索引值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
