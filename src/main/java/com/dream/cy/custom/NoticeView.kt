/*
 * Puts each string in its own TextView inside a ViewFlipper and flips through them automatically
 * when there is more than one.
 */
package com.dream.cy.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * One-line notice that scrolls up through its list: each notice stays noticeDuration ms and slides
 * out over animationDuration ms.
 */
class NoticeView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {
    private var animationDuration = 500L

    fun setNoticeDuration(duration: Int) {
        flipInterval = duration
    }

    fun setAnimationDuration(duration: Int) {
        animationDuration = duration.toLong()
        // The slide animations are built only here, so the flipper has none until this is called.
        // The incoming notice enters from one height below, and the outgoing one leaves one height
        // upward.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setNoticeList(list: List<String>) {
        // Stops flipping and clears the old notices first, so a new list replaces the old one
        // instead of adding to it. A single notice or an empty list stays still.
        stopFlipping()
        removeAllViews()
        list.forEach {
            val tv = TextView(context)
            tv.text = it
            tv.setSingleLine()
            tv.gravity = Gravity.CENTER_VERTICAL
            addView(tv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (list.size > 1) startFlipping()
    }

    private fun slide(from: Float, to: Float): Animation {
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to)
        anim.duration = animationDuration
        return anim
    }
}
