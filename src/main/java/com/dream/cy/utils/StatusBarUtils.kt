/*
 * Returns the status bar height in pixels for an activity by trying three sources in turn. Each
 * later step runs only while the height is still 0. A failed lookup is logged and falls through to
 * the next one.
 */
package com.dream.cy.utils

import android.app.Activity

object StatusBarUtils {


  // 先反射读取系统尺寸，再按资源名查找，最后按20dp估算
  fun getStateBar2(activity: Activity): Int {
    var statusHeight = 0
    try {
      // Reads the dimen id by reflection from the internal R class and resolves it to pixels.
      val c = Class.forName("com.android.internal.R\$dimen")
      val obj = c.newInstance()
      val field = c.getField("status_bar_height")
      val x = Integer.parseInt(field[obj].toString())
      statusHeight = activity.resources.getDimensionPixelSize(x)
    } catch (e: Exception) {
      e.printStackTrace()
    }

    if (statusHeight == 0) {
      try {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the name is missing.
        if (id > 0) {
          statusHeight = activity.resources.getDimensionPixelSize(id)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

    }

    if (statusHeight == 0) {
      // Estimates 20dp rounded up, for example density 2.75 gives 55 and density 1.5 gives 30.
      statusHeight = Math.ceil((20 * activity.resources.displayMetrics.density).toDouble()).toInt()
    }


    return statusHeight
  }




}
