// Stand-in for Umeng U-Share's com.umeng.socialize.UMShareAPI: the process-wide share entry point.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }
}
