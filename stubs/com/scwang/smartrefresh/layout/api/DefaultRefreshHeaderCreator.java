// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (1.x API): makes the header of
// each layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
