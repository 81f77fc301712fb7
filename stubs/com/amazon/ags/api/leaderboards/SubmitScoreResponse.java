// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public final class SubmitScoreResponse extends RequestResponse {
    public SubmitScoreResponse(ErrorCode error) {
        super(error);
    }
}
