/*
 * Single-method callback that receives a clicked item's position and can be written as a lambda.
 */
package com.dream.cy.listener

fun interface OnItemClickListener {
    fun onClick(position : Int)
}
