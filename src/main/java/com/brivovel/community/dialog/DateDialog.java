/*
 * Shows a centred dialog with no title bar, holding year, month and day wheels, and reports the
 * picked date to an OnClickListener. The year and month wheels' select listeners store selectYear
 * and selectMonth and rebuild the day wheel's items from them. The sure button reads the current
 * item of all three wheels, builds a Calendar time and hands both to onSure. The listener's
 * boolean return decides dismissal: false closes the dialog and true keeps it open. With no
 * listener, either button just closes it.
 */
package com.brivovel.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivovel.community.R;
import com.brivovel.community.view.WheelStyle;
import com.brivovel.community.view.WheelView;

import java.util.Calendar;

public class DateDialog extends Dialog {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private OnClickListener onClickListener;

    public DateDialog(@NonNull Context context, @StyleRes int themeResId, OnClickListener onClickListener) {
        super(context, themeResId);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel_select_date);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        yearWheel = (WheelView) findViewById(R.id.select_date_wheel_year_wheel);
        monthWheel = (WheelView) findViewById(R.id.select_date_month_wheel);
        dayWheel = (WheelView) findViewById(R.id.select_date_day_wheel);

        yearWheel.setWheelStyle(3);
        yearWheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int position, String str) {
                // The year wheel's position 0 is 1900, so position 80 is 1980.
                selectYear = 1900 + position;
                dayWheel.setWheelItemList(WheelStyle.createDayString(selectYear, selectMonth));
            }
        });

        monthWheel.setWheelStyle(4);
        monthWheel.setOnSelectListener(new WheelView.SelectListener() {
            @Override
            public void onSelect(int position, String str) {
                // Stored 1-based here for createDayString, while the sure button passes the
                // 0-based index.
                selectMonth = 1 + position;
                dayWheel.setWheelItemList(WheelStyle.createDayString(selectYear, selectMonth));
            }
        });
        TextView cancelBt = (TextView) findViewById(R.id.select_date_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    if (!onClickListener.onCancel()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        TextView sureBt = (TextView) findViewById(R.id.select_date_sure);
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearWheel.getCurrentItem() + 1900;
                // Kept 0-based because Calendar.MONTH counts January as 0; onSure receives this
                // same 0-based month.
                int month = monthWheel.getCurrentItem();
                int day = dayWheel.getCurrentItem() + 1;

                int daySize = dayWheel.getItemCount();

                // A day index past the size of the day list wraps round: item 30 gives day 31, and
                // with 30 days listed it becomes 1.
                if (day > daySize) {
                    day = day - daySize;
                }

                // Starting from Calendar.getInstance keeps the current time of day, so timeMillis
                // is not midnight of the chosen date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long setTime = calendar.getTimeInMillis();

                if (onClickListener != null) {
                    if (!onClickListener.onSure(year, month, day, setTime)) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });

        // Seeds the day list before the initial selections, which start on year position 80
        // (1980), the first month and the first day.
        dayWheel.setWheelItemList(WheelStyle.createDayString(80, 2));
        yearWheel.setCurrentItem(80);
        monthWheel.setCurrentItem(0);
        dayWheel.setCurrentItem(0);
    }

    int selectYear, selectMonth;

    public interface OnClickListener {
        boolean onSure(int year, int month, int day, long timeMillis);

        boolean onCancel();
    }
}
