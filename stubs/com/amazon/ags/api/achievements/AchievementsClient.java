// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// Progress is the local player's, kept at its highest and capped at 100; a negative one is refused.
// Each update is logged under the tag "AchievementsClient" with its userData.
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.player.PlayerClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AchievementsClient {
    private final PlayerClient players;
    private final Map<String, Achievement> achievements = new LinkedHashMap<>();

    public AchievementsClient(PlayerClient players) {
        this.players = players;
    }

    public synchronized AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId,
            float progress, Object... userData) {
        Log.i("AchievementsClient", "updateProgress(" + achievementId + ", " + progress + ", "
                + Arrays.toString(userData) + ")");
        if (!(progress >= 0f)) {
            return new AGResponseHandle<>(new UpdateProgressResponse(ErrorCode.DATA_VALIDATION_ERROR));
        }
        achievements.computeIfAbsent(achievementId, id -> new Achievement(id, achievements.size()))
                .setProgress(progress);
        return new AGResponseHandle<>(new UpdateProgressResponse(null));
    }

    public synchronized AGResponseHandle<GetAchievementsResponse> getAchievements(Object... userData) {
        return new AGResponseHandle<>(new GetAchievementsResponse(new ArrayList<>(achievements.values()), null));
    }

    /** Another player's list: a friend's is empty, as no progress of theirs reaches this server. */
    public synchronized AGResponseHandle<GetAchievementsResponse> getAchievementsForPlayer(String playerId,
            Object... userData) {
        if (playerId.equals(players.localPlayer().getPlayerId())) {
            return getAchievements();
        }
        if (!players.isFriend(playerId)) {
            return new AGResponseHandle<>(new GetAchievementsResponse(null, ErrorCode.UNRECOGNIZED_ID));
        }
        return new AGResponseHandle<>(new GetAchievementsResponse(new ArrayList<>(), null));
    }

    public void showAchievementsOverlay() {
        AmazonGamesClient.showOverlay("Achievements");
    }
}
