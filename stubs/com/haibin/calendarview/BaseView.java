// Stand-in for CalendarView's com.haibin.calendarview.BaseView: the common part of MonthView and WeekView. It holds
// the paints and cell sizes subclasses draw with, draws each day through the subclass hooks, selects the tapped day
// and turns a horizontal fling into the next or previous month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class BaseView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    /**
     * The paint colours are fixed values in this stub, unlike the real library, which sets them
     * from the calendar's colour attributes in the layout.
     */
    protected Paint mCurMonthTextPaint = text(0xFF333333);
    protected Paint mOtherMonthTextPaint = text(0xFFCCCCCC);
    protected Paint mCurDayTextPaint = text(0xFFE53935);
    protected Paint mSchemeTextPaint = text(0xFF333333);
    protected Paint mSelectTextPaint = text(Color.WHITE);
    protected Paint mSchemePaint = fill(0xFFEFEFEF);
    protected Paint mSelectedPaint = fill(0xFF1E88E5);
    CalendarView mParent;
    private final GestureDetector gestures;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint, mSelectTextPaint}) {
            p.setTextSize(textSize);
        }
        // Cell height and text size are fixed here at 50dp and 15sp, while the real library takes
        // them from the calendar's XML attributes, such as calendar_height.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                List<Calendar> items = items();
                if (mItemWidth <= 0) return false;
                int index = (int) (e.getY() / mItemHeight) * 7 + (int) (e.getX() / mItemWidth);
                if (index < 0 || index >= items.size()) return false;
                mParent.select(items.get(index));
                return true;
            }

            // The real library pages between months with a ViewPager; this stub instead turns a
            // mostly horizontal fling on the view itself into scrollToNext or scrollToPre.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                if (vx < 0) mParent.scrollToNext();
                else mParent.scrollToPre();
                return true;
            }
        });
    }

    private static Paint text(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        return p;
    }

    private static Paint fill(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        return p;
    }

    /** Called before the days are drawn, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** The days this view shows, seven to a row. */
    abstract List<Calendar> items();

    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), items().size() / 7 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        List<Calendar> items = items();
        String selected = mParent.getSelectedCalendar().toString();
        for (int i = 0; i < items.size(); i++) {
            Calendar day = items.get(i);
            boolean hasScheme = !TextUtils.isEmpty(day.getScheme());
            if (hasScheme && day.getSchemeColor() != 0) mSchemePaint.setColor(day.getSchemeColor());
            drawDay(canvas, day, i % 7 * mItemWidth, i / 7 * mItemHeight, hasScheme, day.toString().equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
