/*
 * Holds the picker settings that ImageSelector and ImageSelectorActivity read: a Builder fills one
 * ImageConfig field by field, and build() hands back that same instance. Unset fields keep Java
 * defaults, so the picker starts single select, with no camera cell, no cropping and no container,
 * while maxSize starts at 9. pathList is both input and output: multi select starts from it, and
 * the activity clears and refills it when it finishes.
 */
package com.brivovel.cropimage;

import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 图片选择器的设置，由 Builder 生成。
 */
public class ImageConfig {
    /**
     * Used for every thumbnail in the grid and in the container; the Builder constructor is the
     * only place it is set.
     */
    ImageLoader loader;
    int steepToolBarColor, titleBgColor, titleSubmitTextColor, titleTextColor;
    boolean mutiSelect, showCamera, crop, deletable;
    /**
     * crop divides by aspectX, aspectY, outX and outY, and showContainer divides by rowCount, so
     * these must be nonzero once crop or setContainer is used.
     */
    int maxSize = 9, aspectX, aspectY, outX, outY, requestCode, rowCount;
    LinearLayout container;
    ArrayList<String> pathList = new ArrayList<String>();
    String filePath;

    public static class Builder {
        /**
         * Each setter writes straight into this one instance and build() returns it without
         * copying, so calling setters after build() still changes the config already handed out.
         */
        private final ImageConfig config = new ImageConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        /** 状态栏颜色 */
        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            config.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            config.maxSize = size;
            return this;
        }

        /** 单选时把图片按 aspectX:aspectY 居中裁剪，缩放为 outX x outY */
        public Builder crop(int aspectX, int aspectY, int outX, int outY) {
            config.crop = true;
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outX = outX;
            config.outY = outY;
            return this;
        }

        /** 选好后在 container 里按每行 rowCount 张显示缩略图，deletable 时可删除 */
        public Builder setContainer(LinearLayout container, int rowCount, boolean deletable) {
            config.container = container;
            config.rowCount = rowCount;
            config.deletable = deletable;
            return this;
        }

        /** 已选图片，多选时预先选中 */
        public Builder pathList(ArrayList<String> pathList) {
            // Kept by reference; finishWith later clears and refills this same list, so the
            // caller's list sees the new selection.
            config.pathList = pathList;
            return this;
        }

        /** 拍照和裁剪的图片存放目录（应用缓存目录下） */
        public Builder filePath(String filePath) {
            // Resolved under getCacheDir() by the activity; null means the cache directory itself.
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
