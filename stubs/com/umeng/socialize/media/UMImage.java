// Stand-in for Umeng U-Share's com.umeng.socialize.media.UMImage: an image to share (bitmap, URL or resource).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /**
     * Only a text description of the source is kept; no image data is loaded.
     */
    private final String source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap == null ? "bitmap:null" : "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, String url) {
        source = "url:" + url;
    }

    public UMImage(Context context, int resId) {
        source = "res:0x" + Integer.toHexString(resId);
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ")";
    }
}
