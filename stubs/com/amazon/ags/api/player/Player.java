// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.player;

public final class Player {
    private final String playerId;
    private final String alias;
    private final String avatarUrl;

    public Player(String playerId, String alias, String avatarUrl) {
        this.playerId = playerId;
        this.alias = alias;
        this.avatarUrl = avatarUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
