// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.player.PlayerClient;

public interface AmazonGames {
    AchievementsClient getAchievementsClient();

    LeaderboardsClient getLeaderboardsClient();

    PlayerClient getPlayerClient();
}
