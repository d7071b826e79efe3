// Stand-in for the Phoenix photo picker's ScreenUtil: the screen height in pixels, read from the
// display of the given context.
package com.guoxiaoxing.phoenix.picker.util;

import android.content.Context;

public final class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
