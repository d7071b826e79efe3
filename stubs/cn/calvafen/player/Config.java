// Stand-in for the video player library's Config and Config.Builder: the player factory and the
// cache switch that PlayerManager.loadConfig takes.
package cn.calvafen.player;

import android.content.Context;

import cn.calvafen.player.factory.PlayerFactory;

public final class Config {
    final PlayerFactory playerFactory;
    final boolean cache;

    private Config(Builder builder) {
        playerFactory = builder.playerFactory;
        cache = builder.cache;
    }

    public static final class Builder {
        private PlayerFactory playerFactory;
        private boolean cache;

        public Builder(Context context) {
        }

        public Builder buildPlayerFactory(PlayerFactory factory) {
            playerFactory = factory;
            return this;
        }

        public Builder cache(boolean enable) {
            cache = enable;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
