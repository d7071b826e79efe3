// Stand-in for the video player library's VideoControllerView: the bottom control bar (play time,
// seek bar, total time, full-screen button) with a thin progress bar under it, built in code. The
// renderer cannot run here, so nothing moves them.
package cn.calvafen.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvafen.player.R;

public class VideoControllerView extends FrameLayout {
    protected ProgressBar mBottomProgressBar;
    protected ImageView mVideoFullScreenButton;
    protected TextView mVideoPlayTimeView;
    protected TextView mVideoTotalTimeView;
    protected SeekBar mVideoPlaySeekBar;

    public VideoControllerView(Context context) {
        super(context);
        init();
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Context context = getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setId(R.id.vp_video_bottom_controller_view);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mVideoPlayTimeView = new TextView(context);
        mVideoPlayTimeView.setId(R.id.vp_video_play_time);
        mVideoPlaySeekBar = new SeekBar(context);
        mVideoPlaySeekBar.setId(R.id.vp_video_seek_progress);
        mVideoTotalTimeView = new TextView(context);
        mVideoTotalTimeView.setId(R.id.vp_video_total_time);
        for (TextView time : new TextView[]{mVideoPlayTimeView, mVideoTotalTimeView}) {
            time.setText("00:00");
            time.setTextColor(Color.WHITE);
        }
        mVideoFullScreenButton = new ImageView(context);
        mVideoFullScreenButton.setId(R.id.vp_video_fullscreen);
        mVideoFullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bar.addView(mVideoPlayTimeView);
        bar.addView(mVideoPlaySeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mVideoTotalTimeView);
        bar.addView(mVideoFullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgressBar.setId(R.id.vp_video_bottom_progress);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
    }
}
