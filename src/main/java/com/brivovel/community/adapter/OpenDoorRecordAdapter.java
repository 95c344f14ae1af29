/*
 * Lists door-opening records in a ListView, one row per OpenDoorAccess.Access showing a method
 * label, the lock name and the creation time. getView reuses rows through a Blurb holder stored as
 * the view tag. setDate swaps the whole backing list and asks the list to redraw.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.OpenDoorAccess;

import java.util.List;

public class OpenDoorRecordAdapter extends BaseAdapter {

    private List<OpenDoorAccess.Access> list;
    private LayoutInflater inflater;

    public OpenDoorRecordAdapter(Context context, List<OpenDoorAccess.Access> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The row id is simply the position, so ids do not stay stable when the data changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Blurb caches the three text views, so findViewById runs only when a row is first
        // inflated; a recycled row gets them back from its tag.
        Blurb blurb;
        if (convertView == null) {
            blurb = new Blurb();
            // Inflating with a null parent means the list does not supply layout params for the
            // item root.
            convertView = inflater.inflate(R.layout.open_door_record_item,
                    null);
            blurb.title = (TextView) convertView.findViewById(R.id.title);
            blurb.time = (TextView) convertView.findViewById(R.id.time);
            blurb.LockName = (TextView) convertView.findViewById(R.id.tv_LockName);
            convertView.setTag(blurb);
        } else {
            blurb = (Blurb) convertView.getTag();
        }
        OpenDoorAccess.Access access = list.get(position);
        // TYPE codes map to labels: A phone, D indoor unit, M visitor password, N owner password,
        // S card, H call. Other codes set an empty title, so a reused row does not keep the previous label.
        if (access.getTYPE().equals("A")) { //手机
            blurb.title.setText("手机");
        } else if (access.getTYPE().equals("D")) { //室内机
            blurb.title.setText("室内机");
        } else if (access.getTYPE().equals("M")) { //访客密码
            blurb.title.setText("访客密码");
        } else if (access.getTYPE().equals("N")) { //业主密码
            blurb.title.setText("业主密码");
        } else if (access.getTYPE().equals("S")) { //刷卡
            blurb.title.setText("刷卡");
        } else if (access.getTYPE().equals("H")) {//呼叫
            blurb.title.setText("呼叫");
        } else {
            blurb.title.setText("");
        }

        // A missing lock name is cleared explicitly, so a recycled row does not show the previous
        // record's lock.
        if (access.getLOCKNAME() == null) {
            blurb.LockName.setText("");
        } else {
            blurb.LockName.setText(access.getLOCKNAME());
        }
        blurb.time.setText(access.getCREDATE());

        return convertView;
    }

    /**
     * The adapter reads the given list directly, so any later change the caller makes to it needs
     * another notifyDataSetChanged before it shows.
     */
    public void setDate(List<OpenDoorAccess.Access> accesses) {
        this.list = accesses;
        notifyDataSetChanged();
    }

    class Blurb {
        TextView title;
        TextView time;
        TextView LockName;
    }

}
