// Stand-in for SmartRefreshLayout's OnLoadMoreListener (1.x API): called when a load of more
// items starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
