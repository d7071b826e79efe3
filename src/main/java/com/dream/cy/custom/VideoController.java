/*
 * Wraps the library's controller view so that, whichever constructor builds it, the bottom
 * progress bar, full-screen button, both time labels and the seek bar are hidden, leaving only the
 * controls the base view still shows.
 */
package com.dream.cy.custom;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import cn.calvafen.player.ui.VideoControllerView;

public class VideoController extends VideoControllerView {
    public VideoController(Context context) {
        super(context);
        init();
    }

    public VideoController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs at the end of every constructor, after super has returned, so the inherited view fields
     * already exist; GONE keeps each view in the hierarchy but takes away its layout space.
     */
    private void init() {
        mBottomProgressBar.setVisibility(GONE);
        mVideoFullScreenButton.setVisibility(GONE);
        mVideoPlayTimeView.setVisibility(GONE);
        mVideoTotalTimeView.setVisibility(GONE);
        mVideoPlaySeekBar.setVisibility(GONE);
    }
}
