// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// The scores of a leaderboard, best first, and the index among them of the player asked about (-1: none).
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

public final class GetScoresResponse extends RequestResponse {
    private final List<Score> scores;
    private final int userIndex;

    public GetScoresResponse(List<Score> scores, int userIndex, ErrorCode error) {
        super(error);
        this.scores = scores;
        this.userIndex = userIndex;
    }

    public List<Score> getScores() {
        return scores;
    }

    public int getUserIndex() {
        return userIndex;
    }
}
