// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.player.Player;

public final class Score {
    private final Player player;
    private final long scoreValue;
    private final int rank;
    private final int percentile;

    public Score(Player player, long scoreValue, int rank, int percentile) {
        this.player = player;
        this.scoreValue = scoreValue;
        this.rank = rank;
        this.percentile = percentile;
    }

    public Player getPlayer() {
        return player;
    }

    public long getScoreValue() {
        return scoreValue;
    }

    public int getRank() {
        return rank;
    }

    public int getPercentile() {
        return percentile;
    }
}
