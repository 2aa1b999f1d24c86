package com.galtatix.media.widget.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 图片加载接口
 * 必须实现 Serializable 接口
 * {@link ImageLoaderInterface} 接口 用户自定义图片加载和创建 ImageView
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    /**
     * 创建 ImageView
     * */
    T createImageView(Context context);

    /**
     * 显示图片
     * */
    void displayImage(Context context, Object path, T imageView);
}
