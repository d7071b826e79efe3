/*
 * A linear layout manager that blocks vertical scrolling, because canScrollVertically always
 * returns false.
 */
package com.dream.cy.custom

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class OnlySpecsLayoutManager(val activity: Activity, context: Context):LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
