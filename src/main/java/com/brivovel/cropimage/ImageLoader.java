/*
 * Lets the host app decide how a file path is drawn into an ImageView.
 */
package com.brivovel.cropimage;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片选择器用来显示图片的加载器。
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
