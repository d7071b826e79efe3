// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch. AMap's web service can't be reached here,
// so a reverse geocode answers from the stand-in's place list (core.Places): the address of the listed place nearest
// the point, naming the place itself when it lies within the query's radius. Like the real one, it answers on the
// main thread with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Places.Place p = Places.nearest(query.getPoint());
        boolean at = !p.name.equals(p.district) && Places.metres(query.getPoint(), p.point) <= query.getRadius();
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(p.area() + (at ? p.name : ""), p.province, p.city, p.district));
        Log.i("GeocodeSearch", query.getPoint().getLatitude() + "," + query.getPoint().getLongitude() + " -> " + result.getRegeocodeAddress().getFormatAddress());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, 1000);
        });
    }
}
