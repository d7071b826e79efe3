package com.dream.cy.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

/**
 * One-line title that, when its text is wider than the view, scrolls it by `speed` pixels a frame
 * (negative moves it left) and brings it back in from the other side.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var speed = 0
    private var offset = 0f

    init {
        setSingleLine()
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
        offset = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val content = text.toString()
        val textWidth = paint.measureText(content)
        val room = (width - paddingLeft - paddingRight).toFloat()
        if (speed == 0 || textWidth <= room) {
            super.onDraw(canvas)
            return
        }
        offset += speed
        if (offset < -textWidth) offset = room else if (offset > room) offset = -textWidth
        paint.color = currentTextColor
        canvas.drawText(content, paddingLeft + offset, baseline.toFloat(), paint)
        postInvalidateOnAnimation()
    }
}
