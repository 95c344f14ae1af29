package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.VisitorVo;

import java.util.List;

/**
 * 访客车辆：车牌与起止时间
 */
public class VisitorAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorVo.Visitor> visitors;

    public VisitorAdapter(Context context, List<VisitorVo.Visitor> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    public int getCount() {
        return visitors.size();
    }

    public Object getItem(int position) {
        return visitors.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.visitor_item, parent, false);
        }
        VisitorVo.Visitor visitor = visitors.get(position);
        ((TextView) convertView.findViewById(R.id.tv_visitor_lpr)).setText(visitor.getLpr());
        ((TextView) convertView.findViewById(R.id.tv_visitor_start)).setText("开始: " + visitor.getStartTime());
        ((TextView) convertView.findViewById(R.id.tv_visitor_end)).setText("结束: " + visitor.getEndTime());
        return convertView;
    }
}
