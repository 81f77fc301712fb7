// Stand-in for the games-services client SDK and its servers: state is kept in memory, and every
// answer is computed from what the calls gave it.
// A leaderboard is known once a score has been submitted to it; each player keeps their best score.
// Only the local player submits here, so that every time filter holds the same scores.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.player.Player;
import com.amazon.ags.api.player.PlayerClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LeaderboardsClient {
    private final PlayerClient players;
    private final Map<String, Map<Player, Long>> boards = new LinkedHashMap<>();

    public LeaderboardsClient(PlayerClient players) {
        this.players = players;
    }

    public synchronized AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score,
            Object... userData) {
        boards.computeIfAbsent(leaderboardId, id -> new LinkedHashMap<>())
                .merge(players.localPlayer(), score, Math::max);
        return new AGResponseHandle<>(new SubmitScoreResponse(null));
    }

    public synchronized AGResponseHandle<GetLeaderboardsResponse> getLeaderboards(Object... userData) {
        List<Leaderboard> list = new ArrayList<>();
        for (String id : boards.keySet()) {
            list.add(new Leaderboard(id));
        }
        return new AGResponseHandle<>(new GetLeaderboardsResponse(list));
    }

    public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter,
            Object... userData) {
        return getPercentileRanksForPlayer(leaderboardId, players.localPlayer().getPlayerId(), filter);
    }

    public AGResponseHandle<GetScoresResponse> getPercentileRanks(String leaderboardId, LeaderboardFilter filter,
            Object... userData) {
        return getScores(leaderboardId, filter);
    }

    public AGResponseHandle<GetScoresResponse> getPercentileRanksForPlayer(String leaderboardId,
            String playerId, LeaderboardFilter filter, Object... userData) {
        return new AGResponseHandle<>(ranked(leaderboardId, playerId));
    }

    public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId,
            LeaderboardFilter filter, Object... userData) {
        return getScoreForPlayer(leaderboardId, players.localPlayer().getPlayerId(), filter);
    }

    /** Fails with UNRECOGNIZED_ID for an unknown leaderboard or a player with no score on it. */
    public AGResponseHandle<GetPlayerScoreResponse> getScoreForPlayer(String leaderboardId,
            String playerId, LeaderboardFilter filter, Object... userData) {
        GetScoresResponse ranks = ranked(leaderboardId, playerId);
        if (ranks.getUserIndex() < 0) {
            return new AGResponseHandle<>(new GetPlayerScoreResponse(null, ErrorCode.UNRECOGNIZED_ID));
        }
        return new AGResponseHandle<>(new GetPlayerScoreResponse(ranks.getScores().get(ranks.getUserIndex()), null));
    }

    public void showLeaderboardsOverlay() {
        AmazonGamesClient.showOverlay("Leaderboards");
    }

    /** Best first; a score's percentile is the share of the scores that it equals or beats. */
    private synchronized GetScoresResponse ranked(String leaderboardId, String playerId) {
        Map<Player, Long> board = boards.get(leaderboardId);
        if (board == null) {
            return new GetScoresResponse(null, -1, ErrorCode.UNRECOGNIZED_ID);
        }
        List<Map.Entry<Player, Long>> entries = new ArrayList<>(board.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Score> scores = new ArrayList<>();
        int userIndex = -1;
        for (Map.Entry<Player, Long> entry : entries) {
            int beaten = 0;
            for (Map.Entry<Player, Long> other : entries) {
                beaten += other.getValue() <= entry.getValue() ? 1 : 0;
            }
            if (entry.getKey().getPlayerId().equals(playerId)) {
                userIndex = scores.size();
            }
            scores.add(new Score(entry.getKey(), entry.getValue(), scores.size() + 1,
                    100 * beaten / entries.size()));
        }
        return new GetScoresResponse(scores, userIndex, null);
    }
}
