package com.dream.cy.listener

/**
 * Generic one-value callback.
 */
interface OnCallback<T> {
    fun callback(t : T)
}
