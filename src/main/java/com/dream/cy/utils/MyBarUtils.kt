/*
 * Sizes a title bar so it reaches under the status bar. Each setTitle overload replaces the
 * layout's params with a full-width height equal to a dp value (50 by default) plus the status bar
 * height. It then pads the top by the status bar height, so the children sit below the status bar.
 * Below API 19 the layout is left untouched. The LinearLayout and RelativeLayout variants also
 * centre children vertically.
 */
package com.dream.cy.utils

import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

object MyBarUtils {
    fun setTitle(linearLayout: LinearLayout) {
        // The status bar height in pixels is used twice: as extra height and as top padding, so
        // the full dp height stays visible below the status bar.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // 只能对Android 4.4(API 19)及以上的版本可以进行处理
        if (Build.VERSION.SDK_INT >= 19) {
            // A new params object replaces any margins or weight set before. For example, at
            // density 3 with a 72 px status bar, the height is 150 + 72 = 222 px.
            linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f) + statusBarHeight)
            linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL)
            linearLayout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    fun setTitle(dp:Float,linearLayout: LinearLayout) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // 只能对Android 4.4(API 19)及以上的版本可以进行处理
        if (Build.VERSION.SDK_INT >= 19) {
            linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(dp) + statusBarHeight)
            linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL)
            linearLayout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    fun setTitle(dp:Float,layout: RelativeLayout) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // 只能对Android 4.4(API 19)及以上的版本可以进行处理
        if (Build.VERSION.SDK_INT >= 19) {
            layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(dp) + statusBarHeight)
            layout.setVerticalGravity(Gravity.CENTER_VERTICAL)
            layout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * FrameLayout has no vertical gravity setter, so only its size and padding change here.
     */
    fun setTitle(dp:Float,linearLayout: FrameLayout) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // 只能对Android 4.4(API 19)及以上的版本可以进行处理
        if (Build.VERSION.SDK_INT >= 19) {
            linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(dp) + statusBarHeight)
            linearLayout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    fun setTitle(relayout: RelativeLayout) {
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // 只能对Android 4.4(API 19)及以上的版本可以进行处理
        if (Build.VERSION.SDK_INT >= 19) {
            relayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f) + statusBarHeight)
            relayout.setVerticalGravity(Gravity.CENTER_VERTICAL)
            relayout.setPadding(0, statusBarHeight, 0, 0)
        }
    }

}
