/*
 * Loads network images with Glide, using a context passed through a one-element array.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载
 */
public class ImageLoadUtils {

    public static Object[] initImageLoad(Context context) {
        // Wraps the context so that loadImage can read it back from index 0.
        return new Object[]{context};
    }

    public static void loadImage(Object[] imageLoadObj, String url, ImageView imageView) {
        // The array must come from initImageLoad, since element 0 is cast to Context.
        Glide.with((Context) imageLoadObj[0]).load(url).into(imageView);
    }
}
