/*
 * A custom month grid for the haibin CalendarView library. The library gives onPreviewHook the
 * cell size, then calls the draw hooks once per day cell with that cell's top-left x and y.
 * onPreviewHook sets mRadius, which onDrawSelected, onDrawScheme and onDrawText all share, so
 * every marker is a circle of the same size centred in its cell. The selected day gets a glowing
 * solid circle, marked days a filled circle and today a filled disc, and the day number is drawn
 * on top with a paint chosen by the cell's state.
 */
package com.dream.cy.style

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class CusMonthView(context: Context) : MonthView(context) {
    /**
     * Fill for today's background disc, set up once in init and read only by onDrawText.
     */
    private val mCurrentDayPaint: Paint = Paint()
    /**
     * Circle radius in pixels; it stays 0 until onPreviewHook computes it from the cell size.
     */
    private var mRadius: Float = 0.toFloat()

    init {

        mCurrentDayPaint.isAntiAlias = true
        mCurrentDayPaint.style = Paint.Style.FILL
        mCurrentDayPaint.color = -0x151516

        //-------------------绘制样式-------------------
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // Many Android versions do not draw a BlurMaskFilter on a hardware-accelerated canvas, so
        // the line above moves the view to a software layer before the filter is put on
        // mSelectedPaint.
        mSelectedPaint.maskFilter = BlurMaskFilter(25f, BlurMaskFilter.Blur.SOLID)
    }

    override fun onPreviewHook() {
        // Uses integer maths: a 100 by 83 cell gives min 83, 83 / 5 = 16, and 16 * 2 = 32, so the
        // circle spans about four fifths of the shorter side.
        mRadius = (Math.min(mItemWidth, mItemHeight) / 5 * 2).toFloat()
        //Scheme绘制为实心圆
        mSchemePaint.style = Paint.Style.FILL
    }

    /**
     * 如果需要点击Scheme没有效果, 则尽量使用onDrawText中定义的rect，
     * 而不是onDrawSelected方法中的x、y，因为有些日历的Rect已经不是
     * 一个标准的矩形了。
     *
     * @param canvas      canvas
     * @param calendar    日历日历calendar
     * @param x           日历Card x起点坐标
     * @param y           日历Card y起点坐标
     * @param hasScheme 是否是标记的日期
     * @return 是否要标记背景色，true 背景色会填充整个日历卡
     */
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (y + mItemHeight / 2).toFloat(), mRadius, mSelectedPaint)
        return false
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (y + mItemHeight / 2).toFloat(), mRadius, mSchemePaint)
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2

        // The disc is skipped for a selected today, so that day is not also painted with
        // mCurrentDayPaint.
        if (calendar.isCurrentDay && !isSelected) {
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius, mCurrentDayPaint)
        }

        if (isSelected) {
            // The baseline is offset by the cell's y because each row of the month has its own
            // top.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), mTextBaseLine + y, mSelectTextPaint)
        } else if (hasScheme) {
            // Today's paint wins over the scheme paint, and days outside the shown month keep
            // mOtherMonthTextPaint even when they are marked.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), mTextBaseLine + y,
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mSchemeTextPaint else mOtherMonthTextPaint)

        } else {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), mTextBaseLine + y,
                    if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mCurMonthTextPaint else mOtherMonthTextPaint)
        }
    }

    override fun onLoopStart(x: Int, y: Int) {

    }
}
