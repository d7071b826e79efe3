// Stand-in for the video player library's player factory type, which Config.Builder takes: names
// the kind of player the PlayerManager would drive. The renderer cannot run here, so it creates
// nothing.
package cn.calvafen.player.factory;

public interface PlayerFactory {
}
