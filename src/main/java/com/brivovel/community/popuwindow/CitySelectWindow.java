/*
 * Bottom popup with three linked wheels for province, city and district, fed from a JSON array
 * that the constructor reads from a raw resource. Each province object holds a "city" array, and
 * each city object holds a "name" and an "area" array of plain strings. onChanged rebuilds the
 * lower wheels from the current selections. The lists provinces, cities and areas mirror the
 * adapters, so onClick reads the chosen names from them by each wheel's current index.
 */
package com.brivovel.community.popuwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivovel.community.AddressEditActivity;
import com.brivovel.community.R;
import com.brivovel.community.view.city.OnWheelChangedListener;
import com.brivovel.community.view.city.WheelAdapter;
import com.brivovel.community.view.city.WheelView;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 省市区选择弹窗：三个滚轮，数据取自随应用发布的 res/raw/me_city.json；确定时交回 AddressEditActivity.refreshCity。
 */
public class CitySelectWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    private final AddressEditActivity activity;
    private final WheelView province, city, district;
    private JSONArray data;
    private List<String> provinces, cities, areas;

    public CitySelectWindow(AddressEditActivity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.me_pw_city_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        province = (WheelView) view.findViewById(R.id.wheel_province);
        city = (WheelView) view.findViewById(R.id.wheel_city);
        district = (WheelView) view.findViewById(R.id.wheel_district);
        view.findViewById(R.id.city_cancel).setOnClickListener(this);
        view.findViewById(R.id.city_sure).setOnClickListener(this);
        try {
            InputStream in = activity.getResources().openRawResource(R.raw.me_city);
            // The \\A delimiter makes Scanner return the whole stream as one token. Any read or
            // parse failure is rethrown unchecked, so construction fails.
            data = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        provinces = names(data, "name");
        province.setAdapter(new TextAdapter(provinces));
        province.addChangingListener(this);
        city.addChangingListener(this);
        // Called once by hand with the province wheel so the city and district wheels are filled
        // for the first province before the popup shows.
        onChanged(province, 0, 0);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Looked up on every change because both a province change and a city change need the
        // current province's cities.
        JSONArray cityArray = data.optJSONObject(province.getCurrentItem()).optJSONArray("city");
        // A province change replaces the city list and resets it to index 0; a city change skips
        // this and keeps the current list. Either way the district list is rebuilt and reset to
        // its first entry: picking city 2 of province 0 loads that city's "area" array.
        if (wheel == province) {
            cities = names(cityArray, "name");
            city.setAdapter(new TextAdapter(cities));
            city.setCurrentItem(0);
        }
        areas = names(cityArray.optJSONObject(city.getCurrentItem()).optJSONArray("area"), null);
        district.setAdapter(new TextAdapter(areas));
        district.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.city_sure) {
            activity.refreshCity(provinces.get(province.getCurrentItem()), cities.get(city.getCurrentItem()),
                    areas.get(district.getCurrentItem()));
        }
        dismiss();
    }

    /** 取数组各项的 key 字段（key 为 null 时取各项本身） */
    private static List<String> names(JSONArray array, String key) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(key == null ? array.optString(i) : array.optJSONObject(i).optString(key));
        }
        return list;
    }

    private static class TextAdapter implements WheelAdapter {
        private final List<String> items;

        TextAdapter(List<String> items) {
            this.items = items;
        }

        public int getItemsCount() {
            return items.size();
        }

        public String getItem(int index) {
            return items.get(index);
        }

        /**
         * Length of the longest item in characters; 0 for an empty list.
         */
        public int getMaximumLength() {
            int max = 0;
            for (String item : items) {
                max = Math.max(max, item.length());
            }
            return max;
        }
    }
}
