// Stand-in for AMap 3D map's com.amap.api.maps.model.MyLocationStyle: how the map draws the user's position. The
// stand-in map draws no location dot, so the settings are accepted and not used.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
