/*
 * Shows door locks as a row of image items in a RecyclerView, drawing each item from an
 * OponDoorVo's center, online and open flags. The adapter keeps the caller's list and changes its
 * items in place. updateSelectedPostion marks one index as center and resets every open flag,
 * clearSelected unmarks all items, and both rebind the whole list. While binding, each center item
 * reports itself through OnItemClickListener.onCheckSelected, and each image tap reports its
 * position through onClickItem, so the listener must be set before binding for these reports to
 * arrive.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.elog.ELog;
import com.brivovel.community.R;
import com.brivovel.community.vo.OponDoorVo;

import java.util.List;

public class OpenDoorAdapter extends RecyclerView.Adapter<OpenDoorAdapter.ViewHolder> {

    private Context context;
    private List<OponDoorVo> data;

    public OpenDoorAdapter(Context context, List<OponDoorVo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OponDoorVo oponDoorVo = data.get(position);
        if (oponDoorVo.isCenter()) {
            ELog.e("oponDoorVo = " + oponDoorVo);
            // Both branches set padding, image and title visibility explicitly, because holders
            // are recycled and would otherwise keep an earlier row's center styling.
            holder.imageView.setPadding(30, 30, 30, 0);
            if (oponDoorVo.isOnLine()) { //是否在线
                if (oponDoorVo.isOpen()) {
                    ELog.e("开启了");
                    holder.tvTitle.setText("已  开  启");
                    holder.imageView.setImageResource(R.drawable.ic_home_lock_center_no);
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_home_lock_center_off);
                    holder.tvTitle.setText("点击开启");
                }
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setText("离线状态");
                holder.imageView.setImageResource(R.drawable.ic_home_lock_center_offline);
                // An offline center item still gets its label text set, but the title stays
                // hidden, so only the offline image shows.
                holder.tvTitle.setVisibility(View.GONE);
            }
            // This callback runs on every bind of a center item, including rebinds from scrolling
            // or notifyDataSetChanged, not only when the selection changes.
            if (onItemClickListener != null) {
                onItemClickListener.onCheckSelected(oponDoorVo, position);
            }
        } else {
            holder.imageView.setPadding(0, 0, 0, 0);
            if (oponDoorVo.isOnLine()) {
                holder.imageView.setImageResource(R.drawable.ic_home_lock_default);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_home_lock_offline);
            }
            holder.tvTitle.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, and it reports the position captured at bind
        // time rather than looking it up on click.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onClickItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView imageView;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            imageView = (ImageView) view.findViewById(R.id.image);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onCheckSelected(OponDoorVo oponDoorVo, int position);//是否选中

        void onClickItem(int position);
    }


    public List<OponDoorVo> getData() {
        return data;
    }

    /**
     * 更新选中的项目
     */
    public synchronized void updateSelectedPostion(int postion) {
        // Every item loses its open flag and only the item at postion becomes center; an index
        // outside the list leaves no center item. Example: with three items and postion 1, the
        // center flags end as false, true, false.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setOpen(false);
            data.get(i).setCenter(i == postion);
        }
        notifyDataSetChanged();
    }

    /**
     * 清楚所有的刚刚开过门的的门按钮的状态
     */
    public synchronized void clearSelected() {
        // Only center flags are cleared here; open flags keep their current values.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCenter(false);
        }
        notifyDataSetChanged();
    }
}
