/*
 * Gives page indicators an icon resource id per page and the page count.
 */
package com.brivovel.widget.h;

public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
