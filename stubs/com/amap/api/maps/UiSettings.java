// Stand-in for AMap 3D map's com.amap.api.maps.UiSettings: the map's on-screen controls (none are drawn here).
package com.amap.api.maps;

/**
 * Only stores the settings; unlike AMap, nothing is drawn or hidden by them.
 */
public class UiSettings {
    private int logoBottomMargin;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public int getLogoBottomMargin() {
        return logoBottomMargin;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
