/*
 * Builds the text items a wheel shows. createItemList maps a style code to a list of years, months
 * or sex labels, and createDayString lists the days of one month with leap years handled. Each
 * call returns a new mutable list, which WheelView.setWheelStyle passes on as its items.
 */
package com.brivovel.community.view;

import android.content.Context;

import com.brivovel.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * WheelView 的条目：样式 3 年（位置 0 为 1900 年，到今年），4 月，8 性别（R.array.sex）。
 */
public class WheelStyle {

    /**
     * Any style other than 3, 4 or 8 matches no case and gives an empty list. For style 3,
     * position p holds year 1900 + p.
     */
    static List<String> createItemList(Context context, int style) {
        List<String> list = new ArrayList<String>();
        switch (style) {
            case 3:
                for (int i = 1900; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
                    list.add(i + "年");
                }
                break;
            case 4:
                for (int i = 1; i <= 12; i++) {
                    list.add(i + "月");
                }
                break;
            case 8:
                list.addAll(Arrays.asList(context.getResources().getStringArray(R.array.sex)));
                break;
        }
        return list;
    }

    /**
     * 某年某月（月从 1 起）的日列表。
     */
    public static List<String> createDayString(int year, int month) {
        // Any month other than 2, 4, 6, 9 or 11 gets 31 days, including out-of-range values such
        // as 0 or 13.
        int days = 31;
        if (month == 2) {
            // Gregorian rule: 1900 gives 28 because it divides by 100 but not by 400, while a year
            // divisible by 400 gives 29.
            days = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            days = 30;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= days; i++) {
            list.add(i + "日");
        }
        return list;
    }
}
