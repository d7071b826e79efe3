// Stand-in for AMap 3D map's com.amap.api.maps.TextureMapView: the same stand-in map view as MapView (the real one
// differs only in drawing to a TextureView).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
