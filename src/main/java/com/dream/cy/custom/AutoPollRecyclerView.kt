package com.dream.cy.custom

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * List that scrolls itself slowly (the comment barrage) from start() until stop() or its end.
 */
class AutoPollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var running = false
    private val poll = object : Runnable {
        override fun run() {
            // Stops by itself at the end of the list.
            if (!running || !canScrollVertically(1) && !canScrollHorizontally(1)) return
            scrollBy(STEP, STEP)
            postDelayed(this, DELAY)
        }
    }

    fun start() {
        if (running) stop()
        running = true
        postDelayed(poll, DELAY)
    }

    fun stop() {
        running = false
        removeCallbacks(poll)
    }

    companion object {
        private const val STEP = 2
        private const val DELAY = 16L
    }
}
