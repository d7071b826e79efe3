// Stand-in for AMap 3D map's com.amap.api.maps.CameraUpdate: a change of the camera (new centre, new zoom, or a
// box to fit into the view), applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this change, for a view of width by height pixels showing scale pixels per world at zoom 0. */
    CameraPosition apply(CameraPosition from, int width, int height, double scale) {
        if (bounds == null) return new CameraPosition(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom);
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng centre = new LatLng(AMap.latitude((AMap.y(sw.latitude) + AMap.y(ne.latitude)) / 2), (sw.longitude + ne.longitude) / 2);
        double spanX = AMap.x(ne.longitude) - AMap.x(sw.longitude), spanY = AMap.y(sw.latitude) - AMap.y(ne.latitude);
        double fit = Math.min((width - 2 * padding) / (spanX * scale), (height - 2 * padding) / (spanY * scale));
        float newZoom = width <= 0 || height <= 0 ? from.zoom : (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, Math.log(fit) / Math.log(2)));
        return new CameraPosition(centre, newZoom);
    }
}
