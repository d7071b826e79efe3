// Stand-in for AndroidUtilCode's ActivityUtils: startActivity(Intent) starts it from the activity
// in front, or from the application in a new task when none is.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {
    public static void startActivity(Intent intent) {
        if (Utils.top != null && !Utils.top.isFinishing()) {
            Utils.top.startActivity(intent);
        } else {
            Utils.app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
