// Stand-in for iFlytek MSC's com.iflytek.cloud.util.ResourceUtil: builds the path of an offline voice resource.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE { assets }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return "file:///android_asset/" + path;
    }
}
