/*
 * Fills a ListView with parking lots, each row showing the lot's name, free-space count, full
 * address, logo and distance from the user's stored position. getView reuses rows through a
 * ViewHolder kept in the view tag. On each bind it reads the user's latitude and longitude from
 * PrefrenceUtils and passes them, with the lot's coordinates, to MapDistanceUtil, which returns
 * the display text. Free-space counts below 20 are tinted with the abnormal-state color and the
 * rest with green.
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
import com.brivovel.community.vo.ParkingLotVO;
import com.brivovel.util.MapDistanceUtil;
import com.brivovel.util.PrefrenceUtils;

import java.util.List;

public class ParkLotAdapter extends BaseAdapter {
    private List<ParkingLotVO.ParkingLotBean> parkingLotBeanList;
    private Context context;


    public ParkLotAdapter(Context context,List<ParkingLotVO.ParkingLotBean> parkingLotBeanList) {
        this.context = context;
        this.parkingLotBeanList = parkingLotBeanList;
    }

    public int getCount() {
        return parkingLotBeanList.size();
    }

    public Object getItem(int position) {
        return parkingLotBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.parklot_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ParkingLotVO.ParkingLotBean parkingLotBean = parkingLotBeanList.get(position);
        // The coordinates are stored as strings and parsed on every row bind, so they must hold
        // numeric text; Double.valueOf throws on null or non-numeric input.
        double lat = Double.valueOf(PrefrenceUtils.getStringUser_("LATITUDE", context));
        double lon = Double.valueOf(PrefrenceUtils.getStringUser_("LONGITUDE", context));

        // Arguments go longitude before latitude, with the lot's point first and the user's
        // second.
        String jlStr = MapDistanceUtil.getInstance().getLongDistance(parkingLotBean.getLongitude(), parkingLotBean.getLatitude(), lon, lat);
        holder.tvJL.setText(jlStr);
        holder.tvName.setText(parkingLotBean.getName());
        // The test is a strict less-than. Example: 19 free spaces shows the abnormal color, and 20
        // shows green.
        if (parkingLotBean.getIdleSpaceNum() < 20) {
            holder.tvNum.setText(parkingLotBean.getIdleSpaceNum() + "");
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.state_abnormal_text));
        } else {
            holder.tvNum.setText(parkingLotBean.getIdleSpaceNum() + "");
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.share_green));
        }
        // Province, city, area and street are joined with no separators after the address prefix.
        holder.tvAddress.setText("地址: " + parkingLotBean.getProvince() + parkingLotBean.getCity() + parkingLotBean.getArea() + parkingLotBean.getAddress());

        // The lot's logo path is appended to a fixed host. If the load fails, Glide shows the
        // parking_lot drawable, and centerCrop fills the image view.
        Glide.with(context).load("http://www.1park.cn" + parkingLotBean.getLogo())
                .error(R.drawable.parking_lot).centerCrop().into(holder.ivParkLot);

        return convertView;
    }

    class ViewHolder {
        ImageView ivParkLot;
        TextView tvName;
        TextView tvJL;
        TextView tvNullNum;
        TextView tvAddress;
        TextView tvNum;

        /**
         * These lookups run once per inflated row; after that the holder is reused through the
         * view tag.
         */
        public ViewHolder(View view) {
            ivParkLot = (ImageView) view.findViewById(R.id.iv_parklot);
            tvNullNum = (TextView) view.findViewById(R.id.tv_null_num);
            tvAddress = (TextView) view.findViewById(R.id.tv_parkLOtAddress);
            tvName = (TextView) view.findViewById(R.id.tv_parkLotName);
            tvJL = (TextView) view.findViewById(R.id.tv_parkLotJl);
            tvNum = (TextView) view.findViewById(R.id.tv_park_num);
        }
    }
}
