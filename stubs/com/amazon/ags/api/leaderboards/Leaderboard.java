// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

public final class Leaderboard {
    private final String id;

    public Leaderboard(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
