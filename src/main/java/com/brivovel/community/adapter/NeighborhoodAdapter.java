/*
 * Binds neighborhood posts to rows: avatar, name, content, time, and a grid of square thumbnails
 * rebuilt on every bind.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivovel.community.R;
import com.brivovel.community.model.Neighborhood;
import com.brivovel.util.Util;

import java.util.List;

/**
 * 邻里圈列表：每条动态显示发布人、内容、图片和时间
 */
public class NeighborhoodAdapter extends RowAdapter<Neighborhood.DataBean> {
    /**
     * Prefix joined with each relative image path from the reply.
     */
    private static final String IMAGES = "http://203.0.113.10:8080/images/";

    public NeighborhoodAdapter(Context context, List<Neighborhood.DataBean> list) {
        super(context, list, R.layout.neighborhood_item);
    }

    protected void bind(View row, Neighborhood.DataBean item, int position) {
        ImageView head = (ImageView) row.findViewById(R.id.iv_head);
        // An empty avatar path uses the default head, and so does a failed load.
        if (Util.hasValue(item.getHEADIMGURL())) {
            Glide.with(context).load(IMAGES + item.getHEADIMGURL()).error(R.drawable.head).into(head);
        } else {
            head.setImageResource(R.drawable.head);
        }
        setText(row, R.id.tv_name, item.getUSERNAME());
        setText(row, R.id.tv_content, item.getCONTENTINFO());
        setText(row, R.id.tv_time, item.getCREDATE());
        GridLayout images = (GridLayout) row.findViewById(R.id.gl_images);
        // Reused rows still hold the previous post's thumbnails, so the grid is cleared first.
        images.removeAllViews();
        if (item.getIMAGES() != null) {
            // 90 dp in pixels; at a density of 2.0 each image is 180 px square.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            for (String path : item.getIMAGES()) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = size;
                lp.height = size;
                // The right and bottom margins are 8 raw pixels, not dp.
                lp.setMargins(0, 0, 8, 8);
                iv.setLayoutParams(lp);
                Glide.with(context).load(IMAGES + path).into(iv);
                images.addView(iv);
            }
        }
    }
}
