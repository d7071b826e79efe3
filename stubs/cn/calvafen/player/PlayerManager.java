// Stand-in for the video player library's PlayerManager: the one player the app's video views
// share. The video renderer cannot run here, so it keeps the playing state, tells the bound view
// when to reset, and logs each URL it is given to play (tag "PlayerManager").
package cn.calvafen.player;

import android.util.Log;

public final class PlayerManager {
    private static final String TAG = "PlayerManager";
    private static final PlayerManager INSTANCE = new PlayerManager();
    private Config config;
    private VideoPlayerView current;
    private String url;
    private boolean playing;

    public static void loadConfig(Config config) {
        INSTANCE.config = config;
        Log.i(TAG, "config: player " + (config.playerFactory == null ? "none" : config.playerFactory.getClass().getSimpleName())
                + ", cache " + config.cache);
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** Starts playing url for view; another view that was playing goes back to its normal state. */
    void play(VideoPlayerView view, String url) {
        if (current != null && current != view) {
            stop();
            onComplete();
        }
        current = view;
        this.url = url;
        playing = true;
        Log.i(TAG, "play " + url);
    }

    boolean isCurrent(VideoPlayerView view) {
        return current == view;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        if (playing) Log.i(TAG, "stop " + url);
        playing = false;
    }

    /** Playback is over: the view it was bound to returns to its normal state. */
    public void onComplete() {
        VideoPlayerView view = current;
        current = null;
        if (view != null) view.onChangeUINormalState(0);
    }

    public void removeTextureView() {
        if (current != null) current.removeTextureView();
    }

    public void release() {
        stop();
        if (url != null) Log.i(TAG, "release " + url);
        current = null;
        url = null;
    }
}
