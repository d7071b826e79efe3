// Stand-in for the video player library's VideoPlayerView: a video view with a surface container,
// a thumbnail, a play button and a loading bar, whose state hooks (normal, loading, playing,
// complete) subclasses override. The video renderer cannot run here: bind logs the URL, and
// startPlayVideo hands it to PlayerManager (which logs it) and shows the playing state over an
// empty TextureView.
package cn.calvafen.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.calvafen.player.listener.VideoTouchListener;

public class VideoPlayerView extends FrameLayout {
    private static final String TAG = "VideoPlayerView";
    protected View mVideoPlayButton;
    protected View mVideoLoadingBar;
    private FrameLayout surfaceContainer;
    private ImageView thumbImageView, playIcon;
    private TextureView textureView;
    private String url;

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Context context = getContext();
        setBackgroundColor(Color.BLACK);
        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setId(R.id.vp_video_surface_container);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        playIcon = new ImageView(context);
        playIcon.setId(R.id.vp_video_play);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        playIcon.setOnClickListener(v -> {
            if (PlayerManager.getInstance().isCurrent(this) && PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().stop();
                PlayerManager.getInstance().onComplete();
            } else {
                startPlayVideo();
            }
        });
        mVideoPlayButton = playIcon;
        addView(playIcon, new LayoutParams(size, size, Gravity.CENTER));
        mVideoLoadingBar = new ProgressBar(context);
        mVideoLoadingBar.setId(R.id.vp_video_loading);
        mVideoLoadingBar.setVisibility(GONE);
        addView(mVideoLoadingBar, new LayoutParams(size, size, Gravity.CENTER));
        if (this instanceof VideoTouchListener) setOnClickListener(v -> onChangeUIWhenTouchVideoView());
    }

    public void bind(String url) {
        this.url = url;
        Log.i(TAG, "bind " + url);
        onChangeUINormalState(0);
    }

    public void startPlayVideo() {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "no video url bound");
            return;
        }
        PlayerManager.getInstance().play(this, url);
        removeTextureView();
        textureView = new TextureView(getContext());
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onChangeUILoadingState(0);
        post(() -> {
            if (PlayerManager.getInstance().isCurrent(this) && PlayerManager.getInstance().isPlaying()) onChangeUIPlayingState(1);
        });
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    void removeTextureView() {
        if (textureView != null) surfaceContainer.removeView(textureView);
        textureView = null;
    }

    public void hideAllPlayStateView() {
        mVideoPlayButton.setVisibility(GONE);
        mVideoLoadingBar.setVisibility(GONE);
    }

    /** A tap on the video shows or hides the pause button while it plays. */
    public void onChangeUIWhenTouchVideoView() {
        if (PlayerManager.getInstance().isCurrent(this) && PlayerManager.getInstance().isPlaying()) {
            mVideoPlayButton.setVisibility(mVideoPlayButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    public void onChangeUILoadingState(int what) {
        hideAllPlayStateView();
        mVideoLoadingBar.setVisibility(VISIBLE);
    }

    /** what 1: playback has started; other values: still buffering, so the loading bar stays. */
    public void onChangeUIPlayingState(int what) {
        hideAllPlayStateView();
        thumbImageView.setVisibility(GONE);
        playIcon.setImageResource(android.R.drawable.ic_media_pause);
        mVideoPlayButton.setVisibility(VISIBLE);
        if (what != 1) mVideoLoadingBar.setVisibility(VISIBLE);
    }

    public void onChangeUICompleteState(int what) {
        hideAllPlayStateView();
        thumbImageView.setVisibility(VISIBLE);
        playIcon.setImageResource(android.R.drawable.ic_menu_rotate);
        mVideoPlayButton.setVisibility(VISIBLE);
    }

    public void onChangeUINormalState(int what) {
        hideAllPlayStateView();
        removeTextureView();
        thumbImageView.setVisibility(VISIBLE);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        mVideoPlayButton.setVisibility(VISIBLE);
    }
}
