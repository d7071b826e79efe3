// Stand-in for AndroidUtilCode's SizeUtils: dp2px converts dp to pixels with the display density.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
