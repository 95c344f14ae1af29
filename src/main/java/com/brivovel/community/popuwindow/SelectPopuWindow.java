/*
 * Full-screen popup that shows the shared liandongPaths icons in a grid and reports the one
 * tapped. The constructor builds an adapter over the static array and shows itself at once, so
 * setOnImageListener is called on a popup that is already visible. A tap passes both the position
 * and its drawable id to the listener, then always dismisses.
 */
package com.brivovel.community.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brivovel.community.R;

/**
 * 图标选择：区域、情景、联动共用 liandongPaths 一组图标，选中后回调序号与图片资源
 */
public class SelectPopuWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Positions in this array are the icon numbers passed to listeners and to icon(), so
     * reordering entries changes which picture a given number shows.
     */
    public static int[] liandongPaths = {R.drawable.liandong_0, R.drawable.liandong_1, R.drawable.liandong_2,
            R.drawable.liandong_3, R.drawable.liandong_4, R.drawable.liandong_5, R.drawable.liandong_6,
            R.drawable.liandong_7};

    public interface OnImageListener {
        void getNameImage(int position, int path);
    }

    private OnImageListener listener;

    /**
     * 图标序号(字符串)对应的图片，空值或越界时为第一个
     */
    public static int icon(String index) {
        try {
            // NumberFormatException covers null, blank or non-numeric text, and
            // ArrayIndexOutOfBoundsException covers numbers outside 0..7. For example, "3" gives
            // liandong_3, while "12" or "" gives liandong_0.
            return liandongPaths[Integer.parseInt(index)];
        } catch (RuntimeException e) {
            return liandongPaths[0];
        }
    }

    public SelectPopuWindow(final Context context, View parent, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_select_icon, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        GridView gridView = (GridView) getContentView().findViewById(R.id.gv_icon);
        gridView.setAdapter(new BaseAdapter() {
            public int getCount() {
                return liandongPaths.length;
            }

            public Object getItem(int position) {
                return liandongPaths[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup p) {
                // Recycled views can be cast to ImageView because getView only ever returns
                // ImageViews.
                ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
                iv.setImageResource(liandongPaths[position]);
                return iv;
            }
        });
        gridView.setOnItemClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setOnImageListener(OnImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.getNameImage(position, liandongPaths[position]);
        }
        dismiss();
    }
}
