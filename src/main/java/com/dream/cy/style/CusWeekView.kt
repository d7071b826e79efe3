/*
 * The week-row version of the month view for the same calendar library. A week is a single row of
 * cells, so the hooks get only x, and every circle is centred at half the item height.
 * onPreviewHook sets the shared radius with the same integer formula as the month view. Marked
 * days get a stroked ring instead of a filled circle, and the selected day gets the blurred solid
 * circle.
 */
package com.dream.cy.style

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView

class CusWeekView(context: Context) : WeekView(context) {
    private var mRadius: Float = 0.toFloat()

    init {
        //-------------------绘制样式-------------------
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint)
        // The blur mask relies on the software layer set on the line above, as in the month view.
        mSelectedPaint.maskFilter = BlurMaskFilter(25f, BlurMaskFilter.Blur.SOLID)
    }

    override fun onPreviewHook() {
        mRadius = (Math.min(mItemWidth, mItemHeight) / 5 * 2).toFloat()
        // Here the scheme paint is a stroke, so marked days show a ring; the month view sets its
        // own scheme paint to a fill in its hook.
        mSchemePaint.style = Paint.Style.STROKE//空心圆环
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean {
        // There is no y parameter because the view is one row, so the centre sits at mItemHeight /
        // 2 from the top.
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (mItemHeight / 2).toFloat(), mRadius, mSelectedPaint)
        return false
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (mItemHeight / 2).toFloat(), mRadius, mSchemePaint)
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        // mTextBaseLine is used as it stands, since there is no row offset to add.
        val cy = mTextBaseLine
        val cx = x + mItemWidth / 2
        if (isSelected) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), cy, mSelectTextPaint)
        } else if (hasScheme) {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), cy,
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mSchemeTextPaint else mSchemeTextPaint)

        } else {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), cy,
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mCurMonthTextPaint else mCurMonthTextPaint)

        }
    }

    private fun dipToPx(context: Context, dpValue: Float): Float {
        // Scales dp by the display density and adds 0.5; 10 dp at density 2.0 returns 20.5,
        // because the result stays a Float.
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }
}
