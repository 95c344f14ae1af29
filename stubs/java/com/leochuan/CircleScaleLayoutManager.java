// Stand-in for the leochuan circle layout manager: the items stay in a plain row; the circle's radius,
// angle and centre scale are taken and not drawn.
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
