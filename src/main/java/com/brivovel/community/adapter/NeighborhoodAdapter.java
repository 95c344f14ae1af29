package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovel.community.R;
import com.brivovel.community.model.Neighborhood;
import com.brivovel.util.Util;

import java.util.List;

/**
 * 邻里圈列表：每条动态显示发布人、内容、图片和时间
 */
public class NeighborhoodAdapter extends BaseAdapter {
    private static final String IMAGES = "http://203.0.113.10:8080/images/";
    private Context context;
    private List<Neighborhood.DataBean> list;

    public NeighborhoodAdapter(Context context, List<Neighborhood.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.neighborhood_item, parent, false);
        }
        Neighborhood.DataBean item = list.get(position);
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
        if (Util.isEmpty(item.getHEADIMGURL())) {
            Glide.with(context).load(IMAGES + item.getHEADIMGURL()).error(R.drawable.head).into(head);
        } else {
            head.setImageResource(R.drawable.head);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getUSERNAME());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getCONTENTINFO());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCREDATE());
        GridLayout images = (GridLayout) convertView.findViewById(R.id.gl_images);
        images.removeAllViews();
        if (item.getIMAGES() != null) {
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            for (String path : item.getIMAGES()) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = size;
                lp.height = size;
                lp.setMargins(0, 0, 8, 8);
                iv.setLayoutParams(lp);
                Glide.with(context).load(IMAGES + path).into(iv);
                images.addView(iv);
            }
        }
        return convertView;
    }
}
