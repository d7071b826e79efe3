/*
 * Places its visible children in rows that wrap at the width left inside the padding. onMeasure
 * and onLayout walk the children with the same wrapping rule, so the rows counted while measuring
 * match where the children are placed. The generateLayoutParams overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.dream.cy.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children (the spec chips) out left to right, starting a new row when the next one
 * does not fit. Child margins are kept.
 */
class FlowGroupView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var rowHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A row wraps only when it already holds something, so a child wider than the whole
            // row still gets a row of its own instead of leaving an empty row. For example, with
            // maxWidth 300 and children 120 and 200 wide, 120 + 200 > 300, so the second child
            // starts a new row.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight
                x = 0
                rowHeight = 0
            }
            x += w
            rowHeight = Math.max(rowHeight, h)
            widest = Math.max(widest, x)
        }
        // Adds the last row, which the loop never closes, and the vertical padding.
        height += rowHeight + paddingTop + paddingBottom
        // resolveSize keeps the wanted size within the parent's limit: under AT_MOST it takes the
        // smaller of the two, and under EXACTLY it takes the given size.
        setMeasuredDimension(resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight
                x = 0
                rowHeight = 0
            }
            val left = paddingLeft + x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            rowHeight = Math.max(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
