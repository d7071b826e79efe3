// Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptor: a marker or location icon, either a bitmap
// or a drawable resource decoded when first shown.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }
}
