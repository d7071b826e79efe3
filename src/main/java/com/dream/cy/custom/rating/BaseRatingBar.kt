package com.dream.cy.custom.rating

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * Star rating bar of the store rows (item_hotmall_layout.rating).
 */
open class BaseRatingBar(context: Context, attrs: AttributeSet?) : RatingBar(context, attrs)
