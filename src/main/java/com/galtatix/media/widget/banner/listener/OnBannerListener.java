package com.galtatix.media.widget.banner.listener;

/**
 * 轮播监听
 */
public interface OnBannerListener {
    /**
     * Banner点击事件回调
     */
    public void OnBannerClick(int position);
}
