// Stand-in for the leochuan circle layout manager: ViewPagerLayoutManager's row, the current item in the
// middle; the circle's radius, angle and centre scale are taken and not drawn.
package com.leochuan;

import android.content.Context;

public class CircleScaleLayoutManager extends ViewPagerLayoutManager {

    public CircleScaleLayoutManager(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
    }

    public void setAngleInterval(int angleInterval) {
    }

    public void setCenterScale(float centerScale) {
    }
}
