package com.galtatix.media.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base of the banner image loaders that show each page in a plain ImageView.
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
