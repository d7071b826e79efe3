/*
 * Moves its content by an offset and lays out the header box just above the content and the footer
 * box just below it, so a drag reveals one of them. A touch move goes through startDrag, which
 * chooses a pull or a push. It then goes to drag, which sets the offset to half the finger
 * distance and reports both the distance and whether the release edge has been crossed. On release
 * the layout either starts a refresh or load-more, or animates back to zero. refreshing and
 * loadingMore block new drags until the caller clears them.
 */
package com.dream.cy.custom

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Wraps one content view with a header above it and a footer below it. Pulling the content down
 * from its top draws the header out and, released past the header's height, refreshes; pushing it
 * up from its end (with a footer and a load-more listener) draws the footer and, released past
 * the footer's height, loads more. The header or footer stays out until setRefreshing(false) or
 * setLoadMore(false).
 */
open class SwipeRefreshLayout(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    interface OnPullRefreshListener {
        fun onRefresh()
        fun onPullDistance(distance: Int)
        fun onPullEnable(enable: Boolean)
    }

    interface OnPushLoadMoreListener {
        fun onLoadMore()
        fun onPushDistance(distance: Int)
        fun onPushEnable(enable: Boolean)
    }

    /**
     * The boxes are the first two children. The content is the first other child found, so any
     * further children are neither measured nor laid out.
     */
    private val headerBox = FrameLayout(getContext())
    private val footerBox = FrameLayout(getContext())
    private val touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    private var pullListener: OnPullRefreshListener? = null
    private var pushListener: OnPushLoadMoreListener? = null
    private var refreshing = false
    private var loadingMore = false
    /**
     * Whether the current drag has passed the header or footer height. drag compares against it so
     * that onPullEnable or onPushEnable fires only when the state changes.
     */
    private var pastEdge = false

    /** Content offset: positive while the header shows, negative while the footer shows. */
    private var offset = 0
    private var downY = 0f
    private var dragging = 0

    init {
        addView(headerBox)
        addView(footerBox)
    }

    private val target: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== headerBox && it !== footerBox }

    fun setHeaderView(view: View) = setBoxView(headerBox, view)

    fun setFooterView(view: View) = setBoxView(footerBox, view)

    private fun setBoxView(box: FrameLayout, view: View) {
        box.removeAllViews()
        box.addView(view, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHeaderViewBackgroundColor(color: Int) = headerBox.setBackgroundColor(color)

    fun setOnPullRefreshListener(listener: OnPullRefreshListener) {
        pullListener = listener
    }

    fun setOnPushLoadMoreListener(listener: OnPushLoadMoreListener) {
        pushListener = listener
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        // Uses the header's measured height, so a call before the first measure moves the content
        // by 0.
        moveTo(if (refreshing) headerBox.measuredHeight else 0)
    }

    fun setLoadMore(loadMore: Boolean) {
        loadingMore = loadMore
        moveTo(if (loadMore) -footerBox.measuredHeight else 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        val exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        target?.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        val free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        // The header and footer take their natural height; only the content is forced to fill the
        // layout.
        headerBox.measure(exactWidth, free)
        footerBox.measure(exactWidth, free)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        // For example, with height 1000, a header of 120 and offset 60, the content spans 60 to
        // 1060 and the header spans -60 to 60, so half of the header shows.
        target?.layout(0, offset, w, h + offset)
        headerBox.layout(0, offset - headerBox.measuredHeight, w, offset)
        footerBox.layout(0, h + offset, w, h + offset + footerBox.measuredHeight)
    }

    /** Decides from a move of dy whether a pull (1) or a push (-1) starts. */
    private fun startDrag(dy: Float): Boolean {
        if (refreshing || loadingMore) return false
        val content = target ?: return false
        // A pull needs a listener and content already scrolled to its top. A push also needs a
        // footer view and content scrolled to its end. A move within the touch slop starts
        // neither.
        if (dy > touchSlop && pullListener != null && !content.canScrollVertically(-1)) dragging = 1
        else if (dy < -touchSlop && pushListener != null && footerBox.childCount > 0 && !content.canScrollVertically(1)) dragging = -1
        if (dragging != 0) pastEdge = false
        return dragging != 0
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = 0
            }
            // Once a drag has started the move is intercepted, so the content stops getting events
            // and onTouchEvent drives the drag.
            MotionEvent.ACTION_MOVE -> return dragging != 0 || startDrag(ev.y - downY)
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = 0
            }
            // Halves the finger distance to add resistance, so a 240-pixel pull gives an offset of
            // 120.
            MotionEvent.ACTION_MOVE -> if (dragging != 0 || startDrag(ev.y - downY)) drag(((ev.y - downY) / 2).toInt())
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> release()
        }
        // Returning true keeps this layout receiving the gesture even when it started here and no
        // drag has begun.
        return true
    }

    private fun drag(distance: Int) {
        // Clamps the offset to the drag's own side, so moving back past the start leaves it at 0
        // instead of revealing the other box.
        offset = if (dragging > 0) Math.max(0, distance) else Math.min(0, distance)
        requestLayout()
        if (dragging > 0) {
            pullListener?.onPullDistance(offset)
            val enable = offset >= headerBox.measuredHeight
            if (enable != pastEdge) pullListener?.onPullEnable(enable)
            pastEdge = enable
        } else {
            pushListener?.onPushDistance(-offset)
            val enable = -offset >= footerBox.measuredHeight
            if (enable != pastEdge) pushListener?.onPushEnable(enable)
            pastEdge = enable
        }
    }

    private fun release() {
        val pulled = dragging
        dragging = 0
        if (pulled > 0 && pastEdge) {
            setRefreshing(true)
            pullListener?.onRefresh()
        } else if (pulled < 0 && pastEdge) {
            setLoadMore(true)
            pushListener?.onLoadMore()
        } else if (pulled != 0) {
            moveTo(0)
        }
    }

    private fun moveTo(to: Int) {
        val anim = ValueAnimator.ofInt(offset, to).setDuration(200)
        anim.addUpdateListener {
            offset = it.animatedValue as Int
            requestLayout()
        }
        anim.start()
    }
}
