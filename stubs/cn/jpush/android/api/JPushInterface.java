// Stand-in for JPush's cn.jpush.android.api.JPushInterface. Push is a host that can't run here: init and the
// tags the app sets are logged (tag "JPush"); no messages arrive except those a test broadcasts itself.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + (debug ? " (debug)" : ""));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags seq=" + sequence + " tags=" + tags);
    }
}
