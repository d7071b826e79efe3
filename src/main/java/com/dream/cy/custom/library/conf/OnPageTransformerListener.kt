package com.dream.cy.custom.library.conf

import android.view.View

/**
 * Told of every page the card transformer moves, with the page's position (0 = centre).
 */
fun interface OnPageTransformerListener {
    fun onPageTransformerListener(view: View?, position: Float)
}
