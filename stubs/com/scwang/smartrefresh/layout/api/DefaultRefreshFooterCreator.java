// Stand-in for SmartRefreshLayout's DefaultRefreshFooterCreator (1.x API): makes the footer of
// each layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
