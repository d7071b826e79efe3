// Stand-in for the video player library's ExoPlayerFactory: the ExoPlayer kind of PlayerFactory.
// The video renderer cannot run here, so it only names that player in PlayerManager's log.
package cn.calvafen.player.factory;

import android.content.Context;

public class ExoPlayerFactory implements PlayerFactory {
    public ExoPlayerFactory(Context context) {
    }
}
