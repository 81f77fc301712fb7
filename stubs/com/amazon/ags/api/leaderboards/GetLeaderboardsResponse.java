// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

import java.util.List;

public final class GetLeaderboardsResponse extends RequestResponse {
    private final List<Leaderboard> leaderboards;

    public GetLeaderboardsResponse(List<Leaderboard> leaderboards) {
        super(null);
        this.leaderboards = leaderboards;
    }

    public List<Leaderboard> getLeaderboards() {
        return leaderboards;
    }
}
