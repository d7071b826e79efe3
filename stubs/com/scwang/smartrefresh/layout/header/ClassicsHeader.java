// Stand-in for SmartRefreshLayout's ClassicsHeader (1.x API): an arrow (or a spinner while
// refreshing), the state text and, if enabled, the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private static final String[] TEXTS = {"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView title, lastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        arrow = new ImageView(context);
        arrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(arrow, new LayoutParams(size, size));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(size / 2, 0, 0, 0);
        title = new TextView(context);
        lastTime = new TextView(context);
        lastTime.setTextSize(12);
        texts.addView(title);
        texts.addView(lastTime);
        addView(texts);
        onStateChanged(PULL);
        // This stub stamps the time of construction as hours and minutes only, and changes it on
        // every DONE. The library formats month, day and time, changes it only after a successful
        // refresh, and keeps it in SharedPreferences so that it lasts between launches.
        lastTime.setText("上次更新 " + DateFormat.format("HH:mm", System.currentTimeMillis()));
    }

    public ClassicsHeader setArrowResource(int resId) {
        arrow.setImageResource(resId);
        return this;
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        lastTime.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        title.setText(TEXTS[state]);
        arrow.setVisibility(state == PULL || state == RELEASE ? VISIBLE : GONE);
        arrow.setRotation(state == RELEASE ? 180 : 0);
        progress.setVisibility(state == WORKING ? VISIBLE : GONE);
        if (state == DONE) lastTime.setText("上次更新 " + DateFormat.format("HH:mm", System.currentTimeMillis()));
    }
}
