// Stand-in for AMap search's com.amap.api.services.help.Inputtips. AMap's web service can't be reached here, so the
// tips come from the stand-in's place list (core.Places): every listed place whose names hold the keyword, those in
// the query's city first (only those when the query limits to its city). Like the real one, it answers on the main
// thread with code 1000 (success).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        List<Tip> tips = new ArrayList<>();
        for (Places.Place p : Places.find(query.keyword, query.city, query.getCityLimit())) tips.add(new Tip(p));
        Log.i("Inputtips", query.keyword + " -> " + tips.size() + " tips");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetInputtips(tips, 1000);
        });
    }
}
