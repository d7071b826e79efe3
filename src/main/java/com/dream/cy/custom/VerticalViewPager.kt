/*
 * Makes a ViewPager page vertically. Each touch event has its x and y swapped and rescaled before
 * the base class sees it, so the stock horizontal drag logic follows vertical swipes. A page
 * transformer cancels the horizontal slide and moves each page along y instead. After interception
 * the event is swapped back, so child views still get the real coordinates.
 */
package com.dream.cy.custom

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class VerticalViewPager : ViewPager {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        // true reverses the drawing order. The transformer's offsets work against the base class's
        // horizontal layout, which it keeps.
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = OVER_SCROLL_NEVER
    }

    private inner class VerticalPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            if (position < -1) {
                view.alpha = 0f
            } else if (position <= 1) {
                view.alpha = 1f
                // Cancels the horizontal slide. At position 0.5 on a 400px-wide page, translationX
                // is -200, which undoes the pager's own 200px shift, and translationY moves the
                // page half its height down.
                view.translationX = view.width * -position
                view.translationY = position * view.height
            } else {
                view.alpha = 0f
            }
        }
    }

    // Maps the touch coordinates so the horizontal paging logic reacts to vertical swipes
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // Example on a 400x800 view: a touch at (100, 400) becomes x = 400/800*400 = 200 and y =
        // 100/400*800 = 200.
        val x = ev.getY() / height * width
        val y = ev.getX() / width * height
        // The passed event is changed in place and the same object is returned. Applying the swap
        // twice restores the original coordinates.
        ev.setLocation(x, y)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // The second swap undoes the first, so the event that may still go on to children carries
        // its true position.
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapXY(ev))
    }
}
