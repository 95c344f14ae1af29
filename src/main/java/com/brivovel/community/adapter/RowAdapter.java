/*
 * Base list adapter: the subclass supplies a row layout and a bind method, and this class handles
 * count, items, row reuse and text setting. The list is held by reference and can be swapped with
 * setDeviceInfos, which redraws.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器：每项一行 rowLayout，行只创建一次，由 bind 填写
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up at the next redraw.
     */
    protected List<T> list;
    private final int rowLayout;

    public RowAdapter(Context context, List<T> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    /**
     * 换一组数据并刷新(智能家居各列表以此名调用)
     */
    public void setDeviceInfos(List<T> list) {
        // Replaces the list and redraws; null is allowed and shows no rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items move.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to reuse; bind must set every view it
        // uses, because a reused row keeps the previous item's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        bind(convertView, list.get(position), position);
        return convertView;
    }

    protected abstract void bind(View row, T item, int position);

    /**
     * The id must belong to a TextView in the row, because of the cast.
     */
    protected static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
