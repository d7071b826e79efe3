/*
 * Wraps a RecyclerView that is created with the frame and exposed as recyclerView, so callers can
 * set its adapter.
 */
package com.dream.cy.custom.pullextend

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Header of PullExtendLayout: a list filling the header.
 */
class ExtendListHeader(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context)

    init {
        // MATCH_PARENT on both axes makes the list take the header's full size.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
