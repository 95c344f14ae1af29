/*
 * Declares a plain setter and an internal setter for an empty view.
 */
package com.brivovel.videogo.widget.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);
}
