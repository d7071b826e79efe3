/*
 * Linear layout manager whose canScrollVertically always returns false, so a list using it does
 * not scroll vertically.
 */
package com.dream.cy.custom

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class ChooseCollageSpecsLayoutManager(private val activity: Activity, context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
