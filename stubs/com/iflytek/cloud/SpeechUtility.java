// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility: the SDK entry created with the app id.
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.d("SpeechSynthesizer", "utility created: " + params);
        return new SpeechUtility();
    }
}
