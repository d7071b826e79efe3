// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer. Speech synthesis is a host that can't run here:
// startSpeaking logs the text it is given (tag "SpeechSynthesizer") with the voice parameters, and reports the
// utterance's start and progress on the main thread. onCompleted is not called: the real SDK passes a null error
// on success, which the app's listener (declared non-null) could not take.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer tts = new SpeechSynthesizer();
        if (listener != null) tts.main.post(() -> listener.onInit(0));
        return tts;
    }

    /** Sets one parameter; the key "params" with a null value clears all of them. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i(TAG, "speak: " + text + " " + params);
        speaking = true;
        main.post(() -> {
            if (listener != null) {
                listener.onSpeakBegin();
                listener.onSpeakProgress(100, 0, text == null ? 0 : text.length());
            }
            speaking = false;
        });
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
    }
}
