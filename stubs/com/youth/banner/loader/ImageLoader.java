// Stand-in for the banner library's ImageLoader (1.4 API): an image loader whose pages are plain
// ImageViews unless a subclass makes its own.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
