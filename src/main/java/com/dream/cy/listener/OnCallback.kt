/*
 * Generic single-method callback; onCallback just forwards to callback, so a lambda implements
 * callback.
 */
package com.dream.cy.listener

fun interface OnCallback<T> {
    fun callback(t : T)
    fun onCallback(t : T) = callback(t)
}
