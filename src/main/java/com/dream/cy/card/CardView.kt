package com.dream.cy.card

import android.content.Context
import android.util.AttributeSet

/**
 * The card container the collage layouts name; callers need only the support CardView.
 */
class CardView(context: Context, attrs: AttributeSet?) : android.support.v7.widget.CardView(context, attrs)
