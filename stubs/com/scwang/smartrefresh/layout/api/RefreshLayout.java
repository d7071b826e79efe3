// Stand-in for SmartRefreshLayout's RefreshLayout (1.x API): the layout handed to the refresh and
// load-more listeners; finishRefresh/finishLoadMore end a refresh or a load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
