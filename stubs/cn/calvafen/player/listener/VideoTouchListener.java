// Stand-in for the video player library's VideoTouchListener: a player view that implements it
// reacts to taps on the video (VideoPlayerView then calls onChangeUIWhenTouchVideoView).
package cn.calvafen.player.listener;

public interface VideoTouchListener {
}
