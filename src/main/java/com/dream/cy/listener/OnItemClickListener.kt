package com.dream.cy.listener

/**
 * Receives the clicked item position.
 */
interface OnItemClickListener {
    fun onClick(position : Int)
}
