/*
 * Launches the picker screen and, after a selection, redraws the caller's thumbnail container.
 * open stores the config in a static field that ImageSelectorActivity reads in onCreate, so open
 * must run before the activity starts, and only one config is live at a time. showContainer lays
 * pathList out in rows of rowCount cells plus a trailing add cell. The add cell calls open again,
 * and each delete button calls showContainer again.
 */
package com.brivovel.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 打开图片选择页；选中的路径以 "select_result"（ArrayList<String>）按 requestCode 返回。
 */
public class ImageSelector {
    /**
     * Shared with ImageSelectorActivity and overwritten by every open call.
     */
    static ImageConfig config;

    public static void open(Activity activity, ImageConfig config) {
        ImageSelector.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }

    /**
     * 在调用方的容器里显示已选图片（pathList），最后一格为“+”，点击再次打开选择页。
     */
    static void showContainer(final ImageConfig config) {
        final Context context = config.container.getContext();
        config.container.removeAllViews();
        config.container.setOrientation(LinearLayout.VERTICAL);
        // Cell height in pixels is the screen width split by rowCount, minus 8 for the 4-pixel
        // margin on each side; e.g. 1080 px with 4 per row gives 262.
        int size = context.getResources().getDisplayMetrics().widthPixels / config.rowCount - 8;
        // Adds one extra cell for "+" only while fewer than maxSize images are chosen; e.g. 3
        // paths with maxSize 9 gives 4 cells, and 9 paths gives 9.
        int count = config.pathList.size() + (config.pathList.size() < config.maxSize ? 1 : 0);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Starts a new row every rowCount cells; each cell has weight 1 against a weight sum
            // of rowCount, so a short last row keeps the same cell width.
            if (i % config.rowCount == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(config.rowCount);
                config.container.addView(row);
            }
            FrameLayout cell = new FrameLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(4, 4, 4, 4);
            row.addView(cell, lp);
            // The index equal to pathList.size() is the add cell, which exists only when the extra
            // cell was counted.
            if (i == config.pathList.size()) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(30);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(0xFFEEEEEE);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the container's context to Activity, so the container must sit in
                        // an Activity for the add cell to work.
                        open((Activity) context, config);
                    }
                });
                cell.addView(add);
                continue;
            }
            final String path = config.pathList.get(i);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            config.loader.displayImage(context, path, image);
            if (config.deletable) {
                TextView delete = new TextView(context);
                delete.setText("删除");
                delete.setTextColor(0xFFFFFFFF);
                delete.setBackgroundColor(0xFFE53935);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first equal path, then rebuilds every view from the updated
                        // list.
                        config.pathList.remove(path);
                        showContainer(config);
                    }
                });
                cell.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
        }
    }
}
