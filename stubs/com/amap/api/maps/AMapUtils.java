// Stand-in for AMap 3D map's com.amap.api.maps.AMapUtils: the great-circle distance between two points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS_M = 6371008.8;

    /** Distance in metres (haversine formula on a sphere of the Earth's mean radius). */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
