// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public final class GetPlayerScoreResponse extends RequestResponse {
    private final Score score;

    public GetPlayerScoreResponse(Score score, ErrorCode error) {
        super(error);
        this.score = score;
    }

    public long getScoreValue() {
        return score.getScoreValue();
    }

    public int getRank() {
        return score.getRank();
    }
}
