// Stand-in for AMap 3D map's com.amap.api.maps.model.Marker: a marker on the map, shown as an image view that the
// map places at its position (bottom centre of the icon on the point) and that reports taps to the map.
package com.amap.api.maps.model;

import android.widget.ImageView;

public class Marker {
    private final MarkerOptions options;
    private final ImageView view;
    private final Runnable onRemove;

    public Marker(MarkerOptions options, ImageView view, Runnable onRemove) {
        this.options = options;
        this.view = view;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The view that shows this marker on the map. */
    public ImageView getView() {
        return view;
    }

    public void remove() {
        onRemove.run();
    }
}
