/*
 * Sets up the process-wide helpers once when the app starts: the shared base, the image loader
 * with its default display options, the player and the sharing library.
 */
package com.galtatix.media;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;
import com.galtatix.media.base.BaseApplication;

/**
 * Sets up what the screens share before the first one opens.
 */
public class GaltaTixApplication extends BaseApplication {

    public static GaltaTixApplication sInstance;

    @Override
    public void onCreate() {
        // Placed before super.onCreate so the base is ready before the parent class's own setup
        // runs.
        GaltaTixBase.init(this);
        super.onCreate();
        sInstance = this;

        // Must come first, because the next call reads iImageOptions as the loader's default.
        GaltaTixBase.initImageLoaderOptions();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(GaltaTixBase.iImageOptions)
                .build());
        GaltaTixBase.initExoPlayer(this);
        UMShareAPI.get(this);
    }
}
