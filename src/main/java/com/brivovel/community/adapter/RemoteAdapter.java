/*
 * Lists remote devices in a ListView, showing each DevicesBean's image, name and online state.
 * Rows are reused through a ViewHolder kept in the view tag. Each bind loads the device's list
 * image with Glide and colors the status text green when is_online equals "1" and red for any
 * other non-null value.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovel.community.R;
import com.brivovel.community.model.CoolTouch;

import java.util.List;

public class RemoteAdapter extends BaseAdapter {
    private Context context;
    private List<CoolTouch.DevicesBean> devicesLists;

    public RemoteAdapter(Context context, List<CoolTouch.DevicesBean> devicesLists) {
        this.context = context;
        this.devicesLists = devicesLists;
    }

    @Override
    public int getCount() {
        return devicesLists.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remote_devides_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoolTouch.DevicesBean devicesInfo = devicesLists.get(position);
        // Glide ties the request to the image view, so a recycled row's earlier image load is
        // replaced by this one.
        Glide.with(context).load(devicesInfo.getList_image()).into(holder.imageView);
        holder.textDName.setText(devicesInfo.getDevice_name());
        /**
         * 在线标识字段，1、在线
         */
        String devicesStatus = devicesInfo.getIs_online();
        // When the status is null, this bind leaves the status view's text and color as they are.
        if (devicesStatus != null) {
            // This is an exact string comparison, so only "1" counts as online; a value such as "
            // 1" shows as offline.
            if (devicesStatus.equals("1")) {
                holder.tvIsOnline.setText("在线");
                holder.tvIsOnline.setTextColor(context.getResources().getColor(R.color.share_green));
            } else {
                holder.tvIsOnline.setText("离线");
                holder.tvIsOnline.setTextColor(context.getResources().getColor(R.color.red));
            }
        }


        return convertView;
    }

    /**
     * Holds the row's three views so they are found once, when the row is inflated, and reused on
     * later binds.
     */
    private class ViewHolder {
        TextView textDName;
        TextView tvIsOnline;
        ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_remote_item);
            textDName = (TextView) view.findViewById(R.id.tv_remote_item);
            tvIsOnline = (TextView) view.findViewById(R.id.tv_is_online);
        }
    }

}
