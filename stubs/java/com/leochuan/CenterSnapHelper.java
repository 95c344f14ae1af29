// Stand-in for the leochuan centre snap helper: recyclerview-v7's LinearSnapHelper snaps the nearest item to the centre.
package com.leochuan;

import android.support.v7.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
