// Stand-in for SmartRefreshLayout (1.x API): holds one content child with a header above it and a
// footer below it (made by the default creators set in MyApp, else ClassicsHeader/ClassicsFooter).
// Pulling down where the content cannot scroll up, past the header height, starts a refresh and
// calls onRefresh; pulling up at the content's end starts a load and calls onLoadMore (when
// enabled and a listener is set). finishRefresh/finishLoadMore end them; autoRefresh starts one.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true, refreshing, loading, dragging, pullDown;
    private int headerHeight, footerHeight, headerInset, offset;
    private float downX, downY, lastY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Height in dp the header is pulled to before a release refreshes. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    /** Distance in dp the header's resting place is moved down from the top. */
    public SmartRefreshLayout setHeaderInsetStart(float insetDp) {
        headerInset = dp(insetDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(RefreshHeader.DONE);
            // The header starts closing at once here. In the library, the header's finish duration
            // (500 ms for ClassicsHeader) keeps the done state on screen before the layout scrolls
            // back.
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (loading) {
            loading = false;
            footer.onStateChanged(RefreshHeader.DONE);
            animateTo(0);
        }
        return this;
    }

    /** Shows the header and starts a refresh once the layout is on screen. */
    public boolean autoRefresh() {
        post(() -> {
            ensureParts();
            if (refreshing || loading) return;
            animateTo(headerHeight);
            startRefresh();
        });
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    private void ensureParts() {
        if (header == null) {
            // With no creator set, this stub falls back to ClassicsHeader and ClassicsFooter. The
            // library's 1.x defaults are BezierRadarHeader and BallPulseFooter.
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(header.getView(), 0);
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(footer.getView(), 0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) return child;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int w = getPaddingLeft() + getPaddingRight(), h = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            w += content.getMeasuredWidth();
            h += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        int inner = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (header != null) header.getView().measure(inner, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        if (footer != null) footer.getView().measure(inner, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        if (header != null) header.getView().layout(left, top + headerInset - headerHeight, right, top + headerInset);
        if (footer != null) footer.getView().layout(left, bottom, right, bottom + footerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    int next = Math.round(offset + (ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                    setOffset(pullDown ? Math.max(0, next) : Math.min(0, next));
                    int state = Math.abs(offset) >= (pullDown ? headerHeight : footerHeight) ? RefreshHeader.RELEASE : RefreshHeader.PULL;
                    if (pullDown) header.onStateChanged(state);
                    else footer.onStateChanged(state);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void checkDrag(MotionEvent ev) {
        if (dragging || refreshing || loading || header == null) return;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) return;
        View content = content();
        boolean down = dy > 0;
        if (down ? content == null || !content.canScrollVertically(-1)
                : enableLoadMore && loadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            dragging = true;
            pullDown = down;
            lastY = ev.getY();
            if (down) header.onStateChanged(RefreshHeader.PULL);
            else footer.onStateChanged(RefreshHeader.PULL);
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void release() {
        if (offset >= headerHeight) {
            animateTo(headerHeight);
            startRefresh();
        } else if (-offset >= footerHeight) {
            animateTo(-footerHeight);
            loading = true;
            footer.onStateChanged(RefreshHeader.WORKING);
            loadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.onStateChanged(RefreshHeader.WORKING);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
