package com.brivovel.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.CarInfoVo;

import java.util.List;

/**
 * 我的车辆：每行一个车牌，底色按车牌颜色
 */
public class MyCarAdapter extends BaseAdapter {
    private Context context;
    private List<CarInfoVo.Car> cars;

    public MyCarAdapter(Context context, List<CarInfoVo.Car> cars) {
        this.context = context;
        this.cars = cars;
    }

    public int getCount() {
        return cars.size();
    }

    public Object getItem(int position) {
        return cars.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_car_item, parent, false);
        }
        TextView tvCarNum = (TextView) convertView.findViewById(R.id.tv_car_num);
        CarInfoVo.Car car = cars.get(position);
        tvCarNum.setText(car.getLPR());
        int plate = R.drawable.blue_plate;
        if ("yellow".equals(car.getLPRCOLOR())) {
            plate = R.drawable.yellow_plate;
        } else if ("black".equals(car.getLPRCOLOR())) {
            plate = R.drawable.black_plate;
        } else if ("white".equals(car.getLPRCOLOR())) {
            plate = R.drawable.white_plate;
        }
        tvCarNum.setBackgroundResource(plate);
        tvCarNum.setTextColor(context.getResources().getColor(
                plate == R.drawable.white_plate ? R.color.black : R.color.white));
        return convertView;
    }
}
