/*
 * Implements the picker's ImageLoader with Glide, centre-cropping each image so it fills its
 * ImageView the same way the picker cells do.
 */
package com.brivovel.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivovel.cropimage.ImageLoader;

/**
 * 图片选择器用 Glide 显示图片。
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
