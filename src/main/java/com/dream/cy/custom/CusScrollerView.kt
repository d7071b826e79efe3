package com.dream.cy.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * ScrollView that reports each over-scroll to its listener; clampedY is true at the top or bottom
 * edge.
 */
class CusScrollerView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var listener: OnOverScrolledListener? = null

    interface OnOverScrolledListener {
        fun onOverScrolled(scrollView: View, scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }

    fun setListener(listener: OnOverScrolledListener) {
        this.listener = listener
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        listener?.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY)
    }
}
