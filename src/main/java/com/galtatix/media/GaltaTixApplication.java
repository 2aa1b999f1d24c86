package com.galtatix.media;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what the screens share before the first one opens.
 */
public class GaltaTixApplication extends Application {

    public static GaltaTixApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        GaltaTixBase.init(this);
        sInstance = this;

        GaltaTixBase.initImageLoaderOptions();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(GaltaTixBase.iImageOptions)
                .build());
    }
}
