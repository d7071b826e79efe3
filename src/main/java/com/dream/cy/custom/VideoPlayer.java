/*
 * Customises the library's player view so its play button stays hidden: it is set GONE at
 * construction and hidden again each time the base class changes the UI for a touch, loading,
 * playing or full hide. Playback completion is not passed to the base class; instead the shared
 * PlayerManager is stopped and told of completion, and then an optional playComplete callback set
 * through setCallback receives the state code. Touch events given to onTouch are never consumed.
 */
package com.dream.cy.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.calvafen.player.PlayerManager;
import cn.calvafen.player.VideoPlayerView;
import cn.calvafen.player.listener.VideoTouchListener;
import cn.calvafen.player.util.Utils;

public class VideoPlayer extends VideoPlayerView implements VideoTouchListener,View.OnTouchListener {
    public VideoPlayer(Context context) {
        super(context);
        init();
    }
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mVideoPlayButton.setVisibility(GONE);
    }

    @Override
    public void hideAllPlayStateView() {
        super.hideAllPlayStateView();

        Utils.hideViewIfNeed(mVideoPlayButton);

    }

    @Override
    public void onChangeUIWhenTouchVideoView() {
        super.onChangeUIWhenTouchVideoView();
        Utils.hideViewIfNeed(mVideoPlayButton);
        // Sets both the loading bar and this view's own background to transparent once the user
        // touches the video, so whatever lies behind the player shows through.
        mVideoLoadingBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * No super call here, so a loading-state change does nothing beyond keeping the play button
     * hidden.
     */
    @Override
    public void onChangeUILoadingState(int what) {
        Utils.hideViewIfNeed(mVideoPlayButton);

    }

    @Override
    public void onChangeUIPlayingState(int what) {
        super.onChangeUIPlayingState(what);
        Utils.hideViewIfNeed(mVideoPlayButton);
        mVideoLoadingBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        // state 1: playback has started, so the loading bar is no longer needed
        if (what == 1){
            Utils.hideViewIfNeed(mVideoLoadingBar);
        }
    }

    /**
     * No super call; stop runs before onComplete on the same PlayerManager instance, and the
     * callback runs last, only if one has been set.
     */
    @Override
    public void onChangeUICompleteState(int what) {
        Log.d("tag", "onChangeUICompleteState: 播放完成");
        PlayerManager.getInstance().stop();
        PlayerManager.getInstance().onComplete();
        if (callback != null)
            callback.complete(what);
    }

    @Override
    public void onChangeUINormalState(int what) {
        super.onChangeUINormalState(what);
    }

    /**
     * Null until setCallback is called; setting it back to null turns completion notices off
     * again.
     */
    private playComplete callback;
    public void setCallback(playComplete callback) {
        this.callback = callback;
    }

    public interface playComplete{
        void complete(int what);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
