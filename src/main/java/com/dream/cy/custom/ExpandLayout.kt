/*
 * Opens and closes by animating its own layout height between zero and the measured height of its
 * content. isExpand records the target state as soon as a change starts, not when the animation
 * ends.
 */
package com.dream.cy.custom

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame that opens to the full height of its content and closes to nothing, animating its height
 * over animationDuration ms.
 */
class ExpandLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isExpand = true
        private set
    private var animationDuration = 300L
    private var animator: ValueAnimator? = null

    /** Sets the starting state without animation. */
    fun initExpand(isExpand: Boolean) {
        this.isExpand = isExpand
        setHeight(if (isExpand) LayoutParams.WRAP_CONTENT else 0)
    }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun expand() {
        isExpand = true
        // Measures at the current width with no height limit to find the full content height,
        // because the layout height may be 0 while the view is collapsed.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        animateTo(measuredHeight)
    }

    fun collapse() {
        isExpand = false
        animateTo(0)
    }

    fun toggleExpand() {
        if (isExpand) collapse() else expand()
    }

    private fun animateTo(target: Int) {
        // Cancels any running animation, so a toggle part-way through starts from the current
        // height rather than competing with the old animator.
        animator?.cancel()
        val anim = ValueAnimator.ofInt(height, target).setDuration(animationDuration)
        anim.addUpdateListener { setHeight(it.animatedValue as Int) }
        animator = anim
        anim.start()
    }

    private fun setHeight(h: Int) {
        val lp = layoutParams ?: return
        lp.height = h
        layoutParams = lp
    }
}
