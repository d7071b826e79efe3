// Stand-in for Umeng U-Share's com.umeng.socialize.PlatformConfig: logs the platform keys the app registers (tag "UShare").
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
        Log.d("UShare", "platform WEIXIN registered: " + appId);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d("UShare", "platform QQ registered: " + appId);
    }
}
