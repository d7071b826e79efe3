/*
 * Lets SmartRefreshLayout's own interception run only when a move is at least as steep as 45°, so
 * mostly-horizontal drags stay with child views such as horizontal scrollers. ACTION_DOWN records
 * the start point, and each ACTION_MOVE measures the angle from it.
 */
package com.dream.cy.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 自定义SmartRefreshLayout类，防止与水平滚动的控件滑动冲突
 */
class RefreshLayout : SmartRefreshLayout {
    private var mDownX = 0f
    private var mDownY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //拦截触摸事件并判断是否为横向滑动，是的话不拦截直接返回false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val mMoveX = ev.x
                val mMoveY = ev.rawY
                //计算出滑动距离
                val offX = Math.abs(mMoveX - mDownX)
                val offY = Math.abs(mMoveY - mDownY)
                // For example, offX 30 and offY 10 give atan(0.33) ≈ 18°, below 45°, so the event
                // is not intercepted. If offX is 0 the ratio is infinite or NaN, the test fails,
                // and super decides.
                if (Math.atan((offY / offX).toDouble()) < Math.toRadians(45.0)) {
                    //如果滑动斜率小于45度，返回false，不拦截此事件
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
