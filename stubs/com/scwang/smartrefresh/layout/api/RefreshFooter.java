// Stand-in for SmartRefreshLayout's RefreshFooter (1.x API): the view shown below the content
// while pulling up; told each state the load goes through (RefreshHeader's state values).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void onStateChanged(int state);
}
