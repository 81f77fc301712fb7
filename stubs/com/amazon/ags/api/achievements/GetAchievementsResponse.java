// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.List;

public final class GetAchievementsResponse extends RequestResponse {
    private final List<Achievement> achievements;

    public GetAchievementsResponse(List<Achievement> achievements, ErrorCode error) {
        super(error);
        this.achievements = achievements;
    }

    public List<Achievement> getAchievementsList() {
        return achievements;
    }
}
