// Stand-in for the youth banner view: shows its images in turn in one ImageView (no page animation, no indicator).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements Runnable, View.OnClickListener {
    private final ImageView imageView;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private List<?> images = new ArrayList<Object>();
    private int delayTime = 2000;
    private int index = -1;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setBannerAnimation(Class<?> transformer) {
        return this;
    }

    public Banner start() {
        removeCallbacks(this);
        index = -1;
        run();
        return this;
    }

    /**
     * Touching the view never pauses the rotation here, unlike the youth banner, which stops
     * autoplay while a finger is down and restarts it on release.
     */
    @Override
    public void run() {
        if (images.isEmpty() || imageLoader == null) return;
        index = (index + 1) % images.size();
        imageLoader.displayImage(getContext(), images.get(index), imageView);
        if (images.size() > 1) postDelayed(this, delayTime);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && index >= 0) listener.OnBannerClick(index);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
