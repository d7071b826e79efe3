// Stand-in for SmartRefreshLayout's RefreshHeader (1.x API): the view shown above the content
// while pulling down; told each state the refresh goes through.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int PULL = 0, RELEASE = 1, WORKING = 2, DONE = 3;

    View getView();

    void onStateChanged(int state);
}
