// Stand-in for AndroidUtilCode's ScreenUtils: the screen's width and height in pixels, read from
// the display.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    public static int getScreenWidth() { return size().x; }

    public static int getScreenHeight() { return size().y; }

    private static Point size() {
        Point p = new Point();
        // Until Utils.init has run, this uses the system display metrics; the library always reads
        // the app's window.
        if (Utils.app != null) {
            ((WindowManager) Utils.app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(p);
        } else {
            p.set(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        }
        return p;
    }
}
