// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// The feature clients are the servers' state, kept for the whole process; a client exists only for a
// feature asked for at initialize, and none before it or after release or shutdown.
package com.amazon.ags.api;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncClientImpl;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.util.EnumSet;

public final class AmazonGamesClient implements AmazonGames {
    private static final PlayerClient PLAYERS = new PlayerClient();
    private static final AchievementsClient ACHIEVEMENTS = new AchievementsClient(PLAYERS);
    private static final LeaderboardsClient LEADERBOARDS = new LeaderboardsClient(PLAYERS);
    private static final WhispersyncClientImpl WHISPERSYNC = new WhispersyncClientImpl();

    private static AmazonGamesClient instance;
    /** The overlay or page last shown: "Main", "SignIn", "Achievements" or "Leaderboards". */
    public static String shownOverlay;

    private final EnumSet<AmazonGamesFeature> features;
    private PopUpLocation popUpLocation = PopUpLocation.TOP_CENTER;

    private AmazonGamesClient(EnumSet<AmazonGamesFeature> features) {
        this.features = features;
    }

    public static AmazonGames getInstance() {
        return instance;
    }

    public static void initialize(Activity activity, AmazonGamesCallback callback,
            EnumSet<AmazonGamesFeature> features) {
        if (features.isEmpty()) {
            callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
            return;
        }
        instance = new AmazonGamesClient(EnumSet.copyOf(features));
        WHISPERSYNC.enabled = features.contains(AmazonGamesFeature.Whispersync);
        if (PopUpPrefs.INSTANCE == null) {
            PopUpPrefs.INSTANCE = new PopUpPrefs();
        }
        callback.onServiceReady(instance);
    }

    public static void release() {
        instance = null;
    }

    public static void shutdown() {
        instance = null;
    }

    public static WhispersyncClient getWhispersyncClient() {
        return instance == null ? null : WHISPERSYNC;
    }

    public static void showOverlay(String name) {
        Log.i("AmazonGamesClient", "showing " + name);
        shownOverlay = name;
    }

    @Override
    public AchievementsClient getAchievementsClient() {
        return features.contains(AmazonGamesFeature.Achievements) ? ACHIEVEMENTS : null;
    }

    @Override
    public LeaderboardsClient getLeaderboardsClient() {
        return features.contains(AmazonGamesFeature.Leaderboards) ? LEADERBOARDS : null;
    }

    @Override
    public PlayerClient getPlayerClient() {
        return PLAYERS;
    }

    public PopUpLocation getPopUpLocation() {
        return popUpLocation;
    }

    public void setPopUpLocation(PopUpLocation location) {
        popUpLocation = location;
    }

    public void showGameCircle() {
        showOverlay("Main");
    }

    public void showSignInPage() {
        showOverlay("SignIn");
    }
}
