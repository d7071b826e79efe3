// Stand-in for SmartRefreshLayout's ClassicsFooter (1.x API): an arrow (or a spinner while
// loading) and the state text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private static final String[] TEXTS = {"上拉加载更多", "释放立即加载", "正在加载...", "加载完成"};
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_up_float);
        addView(arrow);
        progress = new ProgressBar(context);
        addView(progress);
        title = new TextView(context);
        title.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(title);
        setDrawableSize(20);
        onStateChanged(RefreshHeader.PULL);
    }

    /** Size in dp of the arrow and the spinner. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density + 0.5f);
        arrow.setLayoutParams(new LayoutParams(px, px));
        progress.setLayoutParams(new LayoutParams(px, px));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        // Only four texts exist here. The library's footer also has texts for refreshing, for a
        // failed load and for having no more data.
        title.setText(TEXTS[state]);
        arrow.setVisibility(state == RefreshHeader.PULL || state == RefreshHeader.RELEASE ? VISIBLE : GONE);
        arrow.setRotation(state == RefreshHeader.RELEASE ? 180 : 0);
        progress.setVisibility(state == RefreshHeader.WORKING ? VISIBLE : GONE);
    }
}
