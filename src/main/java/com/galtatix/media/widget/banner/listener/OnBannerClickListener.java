package com.galtatix.media.widget.banner.listener;

/**
 * 轮播监听
 */
@Deprecated
public interface OnBannerClickListener {
    /**
     * Banner点击事件回调
     */
    public void OnBannerClick(int position);
}
