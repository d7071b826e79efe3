// Stand-in for the banner library's Transformer (1.4 API): the page animations the code picks,
// as ViewPager.PageTransformer classes.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> CubeOut = CubeOutTransformer.class;

    /** The leaving page stays put and fades and shrinks as the next page slides over it. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position > 1) {
                page.setAlpha(position < -1 || position > 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** Pages turn like the outer faces of a cube. */
    public static class CubeOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(90f * position);
        }
    }
}
