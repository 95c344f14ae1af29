/*
 * Binds cars to rows, showing each plate number on a background that matches its color.
 */
package com.brivovel.community.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.vo.CarInfoVo;

import java.util.List;

/**
 * 我的车辆：每行一个车牌，底色按车牌颜色
 */
public class MyCarAdapter extends RowAdapter<CarInfoVo.Car> {

    public MyCarAdapter(Context context, List<CarInfoVo.Car> cars) {
        super(context, cars, R.layout.my_car_item);
    }

    protected void bind(View row, CarInfoVo.Car car, int position) {
        TextView tvCarNum = (TextView) row.findViewById(R.id.tv_car_num);
        tvCarNum.setText(car.getLPR());
        // Blue is the fallback: any LPRCOLOR other than yellow, black or white, null included,
        // gets the blue plate.
        int plate = R.drawable.blue_plate;
        if ("yellow".equals(car.getLPRCOLOR())) {
            plate = R.drawable.yellow_plate;
        } else if ("black".equals(car.getLPRCOLOR())) {
            plate = R.drawable.black_plate;
        } else if ("white".equals(car.getLPRCOLOR())) {
            plate = R.drawable.white_plate;
        }
        tvCarNum.setBackgroundResource(plate);
        // Text is black only on the white plate and white on every other plate.
        tvCarNum.setTextColor(context.getResources().getColor(
                plate == R.drawable.white_plate ? R.color.black : R.color.white));
    }
}
