package com.dream.cy.custom.pullextend

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

/**
 * Holds a header (first child) above its content (the second child; any further ones are laid over
 * it). Pulling the content down from its top draws the header out; a release past a fifth of the
 * header opens it fully, else it slides back. With the header open, a push up past a fifth closes
 * it.
 */
class PullExtendLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var startScroll = 0

    init {
        orientation = VERTICAL
    }

    private val headerHeight get() = if (childCount > 0) getChildAt(0).measuredHeight else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams
            val h = if (i == 0 && lp.height >= 0) MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
            else MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            child.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), h)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 0) getChildAt(0).layout(0, -headerHeight, r - l, 0)
        for (i in 1 until childCount) getChildAt(i).layout(0, 0, r - l, b - t)
    }

    /** Opens the header fully after delay ms, sliding when smooth. */
    fun doPullRefreshingFull(smooth: Boolean, delay: Int) {
        postDelayed({ if (smooth) smoothTo(-headerHeight) else scrollTo(0, -headerHeight) }, delay.toLong())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                startScroll = scrollY
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val content = if (childCount > 1) getChildAt(1) else return false
                if (scrollY < 0 && Math.abs(dy) > touchSlop) return true
                if (dy > touchSlop && !content.canScrollVertically(-1)) return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                startScroll = scrollY
            }
            MotionEvent.ACTION_MOVE -> scrollTo(0, Math.max(-headerHeight, Math.min(0, (startScroll - (ev.y - downY)).toInt())))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val open = if (startScroll < 0) scrollY < -headerHeight * 4 / 5 else scrollY < -headerHeight / 5
                smoothTo(if (open) -headerHeight else 0)
            }
        }
        return true
    }

    private fun smoothTo(y: Int) {
        val anim = ValueAnimator.ofInt(scrollY, y).setDuration(300)
        anim.addUpdateListener { scrollTo(0, it.animatedValue as Int) }
        anim.start()
    }
}
