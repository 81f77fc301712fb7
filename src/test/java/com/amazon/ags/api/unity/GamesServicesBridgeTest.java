/*
 * Drives the Unity-facing proxies as the engine's scripts would and checks what Unity receives.
 * Each message to Unity shows in the log under the tag "Unity" as a UnitySendMessage line, and
 * sent() turns the GameCircleManager lines into "method, param" strings. Setup launches the
 * activity, inits every feature, signs a player in with one friend, then clears the log, so each
 * test sees only its own messages. The proxies and the SDK client are static singletons shared by
 * all tests, so tests use their own ids to keep results apart.
 */
package com.amazon.ags.api.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.whispersync.FailReason;
import com.amazon.ags.api.whispersync.WhispersyncClientImpl;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.html5.overlay.PopUpPrefs;
import com.amazon.games.tilmorningslight.TMLAchievements;
import com.amazon.games.tilmorningslight.UnityPlayerOverride;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.util.*;

import org.json.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The bridge called as the engine's scripts do. SDK state is static: each test inits anew, own ids. */
@RunWith(RobolectricTestRunner.class)
public class GamesServicesBridgeTest {
    /**
     * These are singletons, so every test gets the same proxy objects and whatever state earlier
     * tests left in them.
     */
    private final AmazonGamesClientProxy games = AmazonGamesClientProxyImpl.getInstance();
    private final AchievementsClientProxy achievements = AchievementsClientProxyImpl.getInstance();
    private final LeaderboardsClientProxy boards = LeaderboardsClientProxyImpl.getInstance();
    private final PlayerClientProxy player = PlayerClientProxyImpl.getInstance();
    private PlayerClient playerClient;
    private WhispersyncClientProxyImpl cloud;

    @Before
    public void initAll() {
        // ShadowLog.clear runs last in this method, so setup's own serviceReady is never counted
        // by sent().
        Robolectric.buildActivity(UnityPlayerOverride.class).setup();
        init(true, true, true);
        playerClient = AmazonGamesClient.getInstance().getPlayerClient();
        playerClient.setSignedIn(true);
        playerClient.addFriend(new Player("friend-1", "Friend", "a.png"));
        cloud = WhispersyncClientProxyImpl.getInstance(); // after init: it attaches its listener once
        // The static overlay marker is reset so overlay assertions see only calls made by the
        // current test.
        AmazonGamesClient.shownOverlay = null;
        ShadowLog.clear();
    }

    private void init(boolean leaderboards, boolean achievements, boolean whispersync) {
        games.init(leaderboards, achievements, whispersync);
        // init's result reaches Unity through the main looper. Without this idle, serviceReady
        // would not yet be logged when a test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's messages to GameCircleManager, as "method, param". */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage(GameCircleManager, ")) {
                // 36 is the length of the prefix "UnitySendMessage(GameCircleManager, ". For
                // example, "UnitySendMessage(GameCircleManager, m1, p1)" becomes "m1, p1" once the
                // closing parenthesis is cut too.
                sent.add(item.msg.substring(36, item.msg.length() - 1));
            }
        }
        return sent;
    }

    private static String last() {
        List<String> sent = sent();
        // Returns null when no message was sent, so an assertLast with any expected text fails.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** The last message; ' stands for " in the expected JSON. */
    private static void assertLast(String expected) {
        // For example, "x, {'a':1}" is compared as x, {"a":1}.
        assertEquals(expected.replace('\'', '"'), last());
    }

    private static JSONObject lastJson(String method) throws Exception {
        String last = last();
        assertTrue(last, last.startsWith(method + ", "));
        // Skips the method name and its ", " so only the JSON parameter is parsed.
        return new JSONObject(last.substring(method.length() + 2));
    }

    /** The list's entry with the id. */
    private static JSONObject find(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            // Matches the serialized text of any key ending in "Id", so the same lookup works for
            // achievementId, leaderboardId and playerId entries.
            if (list.getJSONObject(i).toString().contains("Id\":\"" + id + "\"")) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError(id + " not in " + list);
    }

    @Test
    public void initReportsReadyAndRelaysSignInChanges() {
        // A second init after setup's. sent() still shows one serviceReady, because setup's was
        // cleared from the log.
        init(true, true, true);
        assertTrue(games.isReady());
        playerClient.setSignedIn(false);
        playerClient.setSignedIn(true);
        // Each sign-in change is relayed in the order it happened, carrying the new state.
        assertEquals(Arrays.asList("serviceReady, ", "onSignedInStateChange, false",
                "onSignedInStateChange, true"), sent());
    }

    @Test
    public void proxyNotYetReadyDoesNothing() throws Exception {
        // Reflection builds a separate proxy rather than the shared singleton, so its not-ready
        // state does not leak into the other tests.
        Constructor<AmazonGamesClientProxyImpl> fresh = AmazonGamesClientProxyImpl.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        AmazonGamesClientProxyImpl notReady = fresh.newInstance();
        // With no feature asked for, the expected reply is serviceNotReady with CANNOT_INITIALIZE.
        notReady.init(false, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("serviceNotReady, CANNOT_INITIALIZE"), sent());
        assertFalse(notReady.isReady());
        notReady.setPopUpLocation("BOTTOM_LEFT");
        notReady.showGameCircleOverlay();
        notReady.showSignInPage();
        notReady.release();
        notReady.shutdown();
        // The client from setup still exists. Its pop-up location is still TOP_CENTER and no
        // overlay was shown, so the calls on the not-ready proxy did not reach it.
        AmazonGamesClient client = (AmazonGamesClient) AmazonGamesClient.getInstance();
        assertNotNull(client);
        assertEquals(PopUpLocation.TOP_CENTER, client.getPopUpLocation());
        assertNull(AmazonGamesClient.shownOverlay);
    }

    @Test
    public void popUpsOverlayAndSignInPage() {
        games.setPopUpLocation("BOTTOM_LEFT");
        assertEquals(PopUpLocation.BOTTOM_LEFT,
                ((AmazonGamesClient) AmazonGamesClient.getInstance()).getPopUpLocation());
        games.setPopupEnabled(false);
        assertFalse(PopUpPrefs.INSTANCE.isEnabled());
        games.setPopupEnabled(true);
        assertTrue(PopUpPrefs.INSTANCE.isEnabled());
        games.showGameCircleOverlay();
        assertEquals("Main", AmazonGamesClient.shownOverlay);
        games.showSignInPage();
        assertEquals("SignIn", AmazonGamesClient.shownOverlay);
    }

    @Test
    public void releaseAndShutdownEndTheClientSoRequestsGetNoReply() {
        ((AmazonGamesClientProxyImpl) games).shutdown();
        // Both shutdown and release leave AmazonGamesClient.getInstance() null.
        assertNull(AmazonGamesClient.getInstance());
        init(true, true, true);
        games.release();
        assertNull(AmazonGamesClient.getInstance());
        // Each request below is made with no client at all. The only message expected afterwards
        // is the serviceReady from the re-init.
        achievements.updateAchievementProgress("ach-r", 10, 1);
        achievements.requestAchievements(2);
        boards.submitScore("lb-r", 1, 3);
        player.requestLocalPlayer(4);
        player.requestLocalPlayerFriends(5);
        player.requestBatchFriends("[]", 6);
        cloud.flush();
        assertNull(cloud.getGameData());
        assertFalse(player.isSignedIn());
        PlayerClientProxyImpl.attachSignedInListener(); // no client: a warning, nothing attached
        assertEquals(Arrays.asList("serviceReady, "), sent());
    }

    @Test
    public void featuresNotAskedForGiveNoReplyAndWhispersyncDisabled() {
        // With only achievements asked for, the leaderboard calls send nothing, while synchronize
        // and flush each reply onSyncFailed WHISPERSYNC_DISABLED.
        init(false, true, false);
        boards.submitScore("lb-o", 1, 1);
        boards.requestLeaderboards(2);
        boards.showLeaderboardsOverlay();
        cloud.synchronize();
        cloud.flush();
        // Swapping the features makes the achievement calls the ones that get no reply.
        init(true, false, true);
        achievements.updateAchievementProgress("ach-o", 10, 3);
        achievements.requestAchievements(4);
        achievements.requestAchievementsForPlayer("friend-1", 5);
        achievements.showAchievementsOverlay();
        assertEquals(Arrays.asList("serviceReady, ", "onSyncFailed, WHISPERSYNC_DISABLED",
                "onSyncFailed, WHISPERSYNC_DISABLED", "serviceReady, "), sent());
        assertNull(AmazonGamesClient.shownOverlay);
    }

    @Test
    public void achievementsUpdateListForPlayerAndOverlay() throws Exception {
        achievements.updateAchievementProgress("ach-half", 50, 1);
        // Progress 50 succeeds, and the reply has no playerId key.
        assertLast("updateAchievementSucceeded, {'achievementId':'ach-half','userData':1}");
        achievements.updateAchievementProgress("ach-full", 100, 2);
        achievements.requestAchievements(3);
        JSONObject list = lastJson("requestAchievementsSucceeded");
        assertEquals(3, list.getInt("userData"));
        JSONArray all = list.getJSONArray("achievements");
        JSONObject half = find(all, "ach-half");
        assertEquals(50, half.getDouble("achievementProgress"), 0);
        assertFalse(half.getBoolean("achievementUnlocked"));
        // An achievement that is not unlocked reports 0 as its unlock date.
        assertEquals(0, half.getLong("achievementDateUnlocked"));
        JSONObject full = find(all, "ach-full");
        assertTrue(full.getBoolean("achievementUnlocked"));
        assertTrue(full.getLong("achievementDateUnlocked") > 0);
        achievements.requestAchievementsForPlayer("friend-1", 4);
        // friend-1 has no achievements, so the list is empty rather than an error.
        assertLast("requestAchievementsForPlayerCompleted, {'userData':4,'playerId':'friend-1','achievements':[]}");
        achievements.showAchievementsOverlay();
        assertEquals("Achievements", AmazonGamesClient.shownOverlay);
    }

    @Test
    public void achievementRequestsRefusedReportTheirError() {
        // A negative progress is refused with DATA_VALIDATION_ERROR.
        achievements.updateAchievementProgress("ach-neg", -1, 5);
        assertLast("updateAchievementFailed, {'achievementId':'ach-neg','userData':5,'error':'DATA_VALIDATION_ERROR'}");
        achievements.requestAchievementsForPlayer("stranger", 6);
        assertLast("requestAchievementsForPlayerCompleted, {'userData':6,'playerId':'stranger','error':'UNRECOGNIZED_ID'}");
    }

    @Test
    public void reportCurrencySetsTheFourGoldAchievementsEachWithItsId() {
        // ReportCurrency's updates are read from the achievements client's log tag. The expected
        // userData values run 10 to 13 for the four achievements.
        TMLAchievements.ReportCurrency(5, 10);
        List<String> updates = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AchievementsClient")) {
            updates.add(item.msg);
        }
        assertEquals(Arrays.asList("updateProgress(EarnGold_1, 500.0, [10])", "updateProgress(EarnGold_100, 5.0, [11])",
                "updateProgress(EarnGold_500, 1.0, [12])", "updateProgress(EarnGold_999, 0.5005005, [13])"), updates);
    }

    @Test
    public void leaderboardCallsReplyWithTheirRequest() throws Exception {
        boards.submitScore("lb-1", 42, 1);
        assertLast("submitScoreSucceeded, {'userData':1,'leaderboardId':'lb-1'}");
        // lb-1's only score is the local player's 42, so every list below has this single entry.
        String scores = "[{'player':{'alias':'Player','playerId':'local-player'},'score':42,'rank':1,'percentile':100}]";
        // timeScopes 2, 0, 1 and 3 all give the same single score here, because only one score
        // exists.
        boards.requestScores("lb-1", 2, 2);
        assertLast("requestScoresSucceeded, {'userData':2,'leaderboardId':'lb-1','scores':" + scores + ",'userIndex':0}");
        boards.requestPercentileRanks("lb-1", 0, 3);
        assertLast("requestPercentileRanksSucceeded, {'userData':3,'leaderboardId':'lb-1','percentiles':" + scores + ",'userIndex':0}");
        boards.requestPercentileRanksForPlayer("lb-1", "stranger", 1, 4);
        // The player is not on the board, so userIndex is -1, yet the board's percentiles are
        // still listed.
        assertLast("requestPercentileRanksForPlayerCompleted, {'userData':4,'leaderboardId':'lb-1','playerId':'stranger','percentiles':" + scores + ",'userIndex':-1}");
        boards.requestLocalPlayerScore("lb-1", 3, 5);
        assertLast("requestLocalPlayerScoreSucceeded, {'userData':5,'leaderboardId':'lb-1','score':42,'rank':1}");
        boards.requestScoreForPlayer("lb-1", "local-player", 2, 6);
        assertLast("requestScoreForPlayerCompleted, {'userData':6,'leaderboardId':'lb-1','playerId':'local-player','score':42,'rank':1}");
        boards.requestLeaderboards(7);
        JSONObject list = lastJson("requestLeaderboardsSucceeded");
        assertEquals(7, list.getInt("userData"));
        find(list.getJSONArray("leaderboards"), "lb-1");
        boards.showLeaderboardsOverlay();
        assertEquals("Leaderboards", AmazonGamesClient.shownOverlay);
    }

    @Test
    public void unknownLeaderboardOrPlayerFails() {
        // The shared tail of every failure message expected below.
        String error = ",'error':'UNRECOGNIZED_ID'}";
        boards.requestScores("none", 0, 1);
        assertLast("requestScoresFailed, {'userData':1,'leaderboardId':'none'" + error);
        boards.requestPercentileRanks("none", 0, 2);
        assertLast("requestPercentileRanksFailed, {'userData':2,'leaderboardId':'none'" + error);
        boards.requestLocalPlayerScore("none", 0, 3);
        assertLast("requestLocalPlayerScoreFailed, {'userData':3,'leaderboardId':'none'" + error);
        boards.requestPercentileRanksForPlayer("none", "local-player", 0, 4);
        assertLast("requestPercentileRanksForPlayerCompleted, {'userData':4,'leaderboardId':'none','playerId':'local-player'" + error);
        // Submitting to lb-2 gives that board a score, so the later failure for "stranger" is
        // expected to come from the unknown player.
        boards.submitScore("lb-2", 7, 5);
        boards.requestScoreForPlayer("lb-2", "stranger", 0, 6);
        assertLast("requestScoreForPlayerCompleted, {'userData':6,'leaderboardId':'lb-2','playerId':'stranger'" + error);
    }

    @Test
    public void playerFriendsBatchAndSignedIn() {
        player.requestLocalPlayer(1);
        // The local-player reply is expected only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertLast("playerReceived, {'userData':1,'player':{'alias':'Player','playerId':'local-player'}}");
        player.requestLocalPlayerFriends(2);
        assertLast("localPlayerFriendRequestComplete, {'userData':2,'friendIds':['friend-1']}");
        player.requestBatchFriends("['friend-1']", 3);
        // The friend's entry carries the avatarUrl it was added with during setup.
        assertLast("batchFriendsRequestComplete, {'userData':3,'friends':[{'alias':'Friend','playerId':'friend-1','avatarUrl':'a.png'}]}");
        assertTrue(player.isSignedIn());
        playerClient.setSignedIn(false);
        assertFalse(player.isSignedIn());
    }

    @Test
    public void batchFriendsWithBadJsonSendsNothingAndUnknownIdFails() {
        // Malformed JSON produces no message at all, not even a failure.
        player.requestBatchFriends("not json", 4);
        assertEquals(0, sent().size());
        player.requestBatchFriends("['friend-1','stranger']", 5);
        // One unknown id fails the whole batch: the reply has the error and no friends list.
        assertLast("batchFriendsRequestComplete, {'userData':5,'error':'UNRECOGNIZED_ID'}");
    }

    @Test
    public void cloudSaveGameDataFlushAndSynchronize() {
        // The proxy hands out the SDK client's own game data object, not a copy.
        assertSame(AmazonGamesClient.getWhispersyncClient().getGameData(), cloud.getGameData());
        cloud.flush();
        // flush is expected to end in onDiskWriteComplete, and synchronize in
        // onDataUploadedToCloud.
        assertEquals(Arrays.asList("onDiskWriteComplete, "), sent());
        cloud.synchronize();
        assertLast("onDataUploadedToCloud, ");
    }

    @Test
    public void everyCloudEventIsRelayed() {
        // The SDK's listener field is called directly to fire each cloud event, one after another.
        WhispersyncEventListener events = ((WhispersyncClientImpl) AmazonGamesClient.getWhispersyncClient()).listener;
        events.onNewCloudData();
        events.onDataUploadedToCloud();
        events.onThrottled();
        events.onDiskWriteComplete();
        events.onFirstSynchronize();
        events.onAlreadySynchronized();
        // FailReason.values() follows declaration order, which is the order the expected list
        // assumes.
        for (FailReason reason : FailReason.values()) {
            events.onSyncFailed(reason);
        }
        assertEquals(Arrays.asList("onNewCloudData, ", "onDataUploadedToCloud, ", "onThrottled, ",
                "onDiskWriteComplete, ", "onFirstSynchronize, ", "onAlreadySynchronized, ",
                "onSyncFailed, CLIENT_ERROR", "onSyncFailed, OFFLINE", "onSyncFailed, SERVICE_ERROR",
                "onSyncFailed, WHISPERSYNC_DISABLED"), sent());
    }

    @Test
    public void unityManagerReachesTheEngine() {
        UnityManager unity = UnityManagerImpl.getInstance();
        assertSame(UnityPlayer.currentActivity, unity.getUnityActivity());
        unity.sendMessage("m1", "p1");
        unity.sendMessage("OtherObject", "m2", "p2");
        // The three-argument call targets OtherObject, which sent() filters out, so it is read
        // from the second "Unity" log entry instead.
        assertEquals(Arrays.asList("m1, p1"), sent());
        assertEquals("UnitySendMessage(OtherObject, m2, p2)", ShadowLog.getLogsForTag("Unity").get(1).msg);
    }
}
