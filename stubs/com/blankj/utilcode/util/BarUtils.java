// Stand-in for AndroidUtilCode's BarUtils: the status bar height, from the framework's
// status_bar_height dimen.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class BarUtils {
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
