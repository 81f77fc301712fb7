/*
 * Bridges Unity's leaderboard calls to the games SDK and sends each result back to Unity as a JSON
 * message. Each request method first gets the SDK client through leaderboardsClient, and returns
 * without any reply when that yields null. Otherwise it issues the SDK call. Its completion
 * callback builds an echo of the request with request(), adds the result fields through scores,
 * leaderboards or playerScore only when the response is not an error, and passes the object to
 * reply. reply sends it under the method's success or failure message name. The int timeScope of
 * each query becomes a LeaderboardFilter through filterFor.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardsResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardFilter;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy implementation of the LeaderboardsClient API. Every reply to Unity is JSON that echoes
 * userData and the leaderboard and player ids the request named.
 */
public class LeaderboardsClientProxyImpl implements LeaderboardsClientProxy {
	/**
	 * Used only to prefix the log tag, which comes out as "LB_LeaderboardsClientProxyImpl".
	 */
	private static final String FEATURE_NAME = "LB";
	private static final String TAG = FEATURE_NAME + "_"
			+ LeaderboardsClientProxyImpl.class.getSimpleName();

	/**
	 * Created by the first getInstance call and never cleared here, so every caller shares one
	 * proxy.
	 */
	private static LeaderboardsClientProxy instance = null;

	// JSON keys used in callbacks
	private static final String JSON_USER_DATA_KEY = "userData";
	/**
	 * Added only by reply, and only to failed responses, holding the SDK error's string form, for
	 * example "UNRECOGNIZED_ID".
	 */
	private static final String JSON_ERROR_KEY = "error";
	private static final String JSON_LEADERBOARD_ID_KEY = "leaderboardId";
	private static final String JSON_LEADERBOARDS_KEY = "leaderboards";
	private static final String JSON_PLAYER_ID_KEY = "playerId";
	private static final String JSON_PLAYER_KEY = "player";
	private static final String JSON_SCORES_KEY = "scores";
	private static final String JSON_PERCENTILES_KEY = "percentiles";
	/**
	 * Copied from the response's getUserIndex. The tests expect 0 for the local player at the top
	 * of the board and -1 for a player with no entry.
	 */
	private static final String JSON_USER_INDEX_KEY = "userIndex";
	private static final String JSON_SCORE_KEY = "score";
	private static final String JSON_RANK_KEY = "rank";
	private static final String JSON_PERCENTILE_KEY = "percentile";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private LeaderboardsClientProxyImpl() {
	}

	/**
	 * @return the static singleton instance of the LeaderboardsClientProxy
	 */
	public static LeaderboardsClientProxy getInstance() {
		// The first call creates the instance; each later call returns that same object.
		if (instance == null) {
			instance = new LeaderboardsClientProxyImpl();
		}
		return instance;
	}

	@Override
	public void submitScore(final String leaderboardId, final long score, final int userData) {
		// The label only fills the warning text when the client is unavailable. In that case
		// nothing is sent to Unity and the caller gets no reply.
		final LeaderboardsClient lbClient = leaderboardsClient("Score submission");
		if (lbClient == null) {
			return;
		}
		// The callback runs when the SDK completes. Its reply echoes only userData and
		// leaderboardId, since a null playerId leaves that key out.
		lbClient.submitScore(leaderboardId, score).setCallback(new AGResponseCallback<SubmitScoreResponse>() {
			@Override
			public void onComplete(final SubmitScoreResponse response) {
				// Example: submitScore("lb-1", 42, 1) succeeding sends submitScoreSucceeded with
				// {"userData":1,"leaderboardId":"lb-1"}.
				reply(response, request(userData, leaderboardId, null),
						"submitScoreSucceeded", "submitScoreFailed");
			}
		});
	}

	@Override
	public void showLeaderboardsOverlay() {
		// Unlike the request methods, this skips leaderboardsClient and its UnityManager check,
		// because showing the overlay sends no message to Unity.
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		if (agsClient == null) {
			Log.w(TAG,
					"AmazonGamesClient is not initialized. Will not show leaderboards overlay.");
			return;
		}
		final LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		// A missing leaderboards client here means nothing happens, and unlike leaderboardsClient
		// nothing is logged.
		if (lbClient != null) {
			lbClient.showLeaderboardsOverlay();
		}
	}

	@Override
	public void requestScores(final String leaderboardId, final int timeScope, final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for scores");
		if (lbClient == null) {
			return;
		}
		// filterFor turns any out-of-range timeScope into the all-time filter rather than failing.
		lbClient.getScores(leaderboardId, filterFor(timeScope)).setCallback(new AGResponseCallback<GetScoresResponse>() {
			@Override
			public void onComplete(final GetScoresResponse response) {
				// Scores go under the "scores" key. requestPercentileRanks builds the same entries
				// under "percentiles".
				reply(response, scores(response, request(userData, leaderboardId, null), JSON_SCORES_KEY),
						"requestScoresSucceeded", "requestScoresFailed");
			}
		});
	}

	@Override
	public void requestScoreForPlayer(final String leaderboardId, final String playerId, final int timeScope,
			final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for a player's score");
		if (lbClient == null) {
			return;
		}
		lbClient.getScoreForPlayer(leaderboardId, playerId, filterFor(timeScope)).setCallback(
				new AGResponseCallback<GetPlayerScoreResponse>() {
			@Override
			public void onComplete(final GetPlayerScoreResponse response) {
				// Both names are the same, so Unity hears requestScoreForPlayerCompleted either
				// way and tells failure apart only by the "error" key.
				reply(response, playerScore(response, request(userData, leaderboardId, playerId)),
						"requestScoreForPlayerCompleted", "requestScoreForPlayerCompleted");
			}
		});
	}

	@Override
	public void requestLeaderboards(final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for leaderboards");
		if (lbClient == null) {
			return;
		}
		lbClient.getLeaderboards().setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {
			@Override
			public void onComplete(final GetLeaderboardsResponse response) {
				// Both ids are null, so the echo carries only userData before the leaderboards
				// list is added.
				reply(response, leaderboards(response, request(userData, null, null)),
						"requestLeaderboardsSucceeded", "requestLeaderboardsFailed");
			}
		});
	}

	@Override
	public void requestLocalPlayerScore(final String leaderboardId, final int timeScope, final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for the local player's score");
		if (lbClient == null) {
			return;
		}
		lbClient.getLocalPlayerScore(leaderboardId, filterFor(timeScope)).setCallback(
				new AGResponseCallback<GetPlayerScoreResponse>() {
			@Override
			public void onComplete(final GetPlayerScoreResponse response) {
				// The local player's id is not echoed, only the leaderboard id.
				reply(response, playerScore(response, request(userData, leaderboardId, null)),
						"requestLocalPlayerScoreSucceeded", "requestLocalPlayerScoreFailed");
			}
		});
	}

	@Override
	public void requestPercentileRanks(final String leaderboardId, final int timeScope, final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for percentile ranks");
		if (lbClient == null) {
			return;
		}
		lbClient.getPercentileRanks(leaderboardId, filterFor(timeScope)).setCallback(
				new AGResponseCallback<GetScoresResponse>() {
			@Override
			public void onComplete(final GetScoresResponse response) {
				// Reuses the scores builder, so each percentile entry has the same player, score,
				// rank and percentile fields as a score entry.
				reply(response, scores(response, request(userData, leaderboardId, null), JSON_PERCENTILES_KEY),
						"requestPercentileRanksSucceeded", "requestPercentileRanksFailed");
			}
		});
	}

	@Override
	public void requestPercentileRanksForPlayer(final String leaderboardId, final String playerId,
			final int timeScope, final int userData) {
		final LeaderboardsClient lbClient = leaderboardsClient("Request for a player's percentile ranks");
		if (lbClient == null) {
			return;
		}
		lbClient.getPercentileRanksForPlayer(leaderboardId, playerId, filterFor(timeScope)).setCallback(
				new AGResponseCallback<GetScoresResponse>() {
			@Override
			public void onComplete(final GetScoresResponse response) {
				// As with requestScoreForPlayer, success and failure share one message name.
				reply(response, scores(response, request(userData, leaderboardId, playerId), JSON_PERCENTILES_KEY),
						"requestPercentileRanksForPlayerCompleted", "requestPercentileRanksForPlayerCompleted");
			}
		});
	}

	/**
	 * The leaderboards client, after the same checks as the achievements proxy makes: null, with a
	 * log line, when the games client, UnityManager or the leaderboards client is missing.
	 */
	private static LeaderboardsClient leaderboardsClient(final String request) {
		// The checks run in this order, so the first missing piece is the one logged.
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		if (agsClient == null) {
			Log.w(TAG, "AmazonGamesClient is not initialized. " + request + " will not complete.");
			return null;
		} else if (UnityManagerImpl.getInstance() == null) {
			Log.w(TAG, "UnityManager is not initialized. " + request + " will not complete.");
			return null;
		}
		final LeaderboardsClient lbClient = agsClient.getLeaderboardsClient();
		if (lbClient == null) {
			// Logged at error level, yet the method still returns the null and each caller simply
			// stops.
			Log.e(TAG, "LeaderboardsClient cannot be used. " + request + " will stop.");
		}
		return lbClient;
	}

	/**
	 * timeScope is the index of the SDK's time filter; any other value means all time.
	 */
	private static LeaderboardFilter filterFor(final int timeScope) {
		// values() lists the constants in declaration order, so timeScope is used as an ordinal.
		// For example, -1 or any index past the last constant gives GLOBAL_ALL_TIME.
		final LeaderboardFilter[] filters = LeaderboardFilter.values();
		return (timeScope >= 0 && timeScope < filters.length) ? filters[timeScope]
				: LeaderboardFilter.GLOBAL_ALL_TIME;
	}

	/**
	 * The reply's echo of the request: userData, and the ids that are given.
	 */
	private static JSONObject request(final int userData, final String leaderboardId, final String playerId) {
		// The tests compare whole message strings, so the keys appear in the order they are put
		// here: userData, leaderboardId, playerId.
		final JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put(JSON_USER_DATA_KEY, userData);
			// org.json's put with a null value removes the key, so a null id is simply absent from
			// the reply, not written as null.
			rootJsonObject.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
			rootJsonObject.put(JSON_PLAYER_ID_KEY, playerId);
		} catch (JSONException e) {
			// On failure the partly filled object is still returned and the reply goes out with
			// what was built.
			Log.w(TAG, "Unable to construct json response for Unity.", e);
		}
		return rootJsonObject;
	}

	private static JSONObject scores(final GetScoresResponse response, final JSONObject rootJsonObject,
			final String key) {
		// On an error the echo is returned unchanged, and reply then adds the "error" key.
		if (!response.isError()) {
			try {
				final JSONArray scoreJsonArray = new JSONArray();
				for (Score score : response.getScores()) {
					final JSONObject scoreJsonObject = new JSONObject();
					// The player is converted by the player proxy's own converter, so players look
					// the same in every reply. An example entry is
					// {"player":{"alias":"Player","playerId":"local-player"},"score":42,"rank":1,"percentile":100}.
					scoreJsonObject.put(JSON_PLAYER_KEY, PlayerClientProxyImpl.playerToJson(score.getPlayer()));
					scoreJsonObject.put(JSON_SCORE_KEY, score.getScoreValue());
					scoreJsonObject.put(JSON_RANK_KEY, score.getRank());
					scoreJsonObject.put(JSON_PERCENTILE_KEY, score.getPercentile());
					scoreJsonArray.put(scoreJsonObject);
				}
				rootJsonObject.put(key, scoreJsonArray);
				// userIndex is added after the list, which is why it comes last in the JSON.
				rootJsonObject.put(JSON_USER_INDEX_KEY, response.getUserIndex());
			} catch (JSONException e) {
				Log.w(TAG, "Unable to construct json response for Unity.", e);
			}
		}
		return rootJsonObject;
	}

	private static JSONObject leaderboards(final GetLeaderboardsResponse response, final JSONObject rootJsonObject) {
		if (!response.isError()) {
			try {
				final JSONArray leaderboardJsonArray = new JSONArray();
				for (Leaderboard leaderboard : response.getLeaderboards()) {
					// Each leaderboard is reduced to its id alone.
					leaderboardJsonArray.put(new JSONObject().put(JSON_LEADERBOARD_ID_KEY, leaderboard.getId()));
				}
				rootJsonObject.put(JSON_LEADERBOARDS_KEY, leaderboardJsonArray);
			} catch (JSONException e) {
				Log.w(TAG, "Unable to construct json response for Unity.", e);
			}
		}
		return rootJsonObject;
	}

	private static JSONObject playerScore(final GetPlayerScoreResponse response, final JSONObject rootJsonObject) {
		if (!response.isError()) {
			try {
				// Score and rank sit at the top level beside the echoed ids rather than in a
				// nested object.
				rootJsonObject.put(JSON_SCORE_KEY, response.getScoreValue());
				rootJsonObject.put(JSON_RANK_KEY, response.getRank());
			} catch (JSONException e) {
				Log.w(TAG, "Unable to construct json response for Unity.", e);
			}
		}
		return rootJsonObject;
	}

	/**
	 * Sends the reply under the success name, or with the error added under the failure name.
	 */
	private static void reply(final RequestResponse response, final JSONObject rootJsonObject,
			final String succeeded, final String failed) {
		try {
			if (response.isError()) {
				// The error is put before sending, so a failed reply is the echo plus "error" and
				// carries no result fields.
				rootJsonObject.put(JSON_ERROR_KEY, response.getError().toString());
				UnityManagerImpl.getInstance().sendMessage(failed, rootJsonObject.toString());
			} else {
				UnityManagerImpl.getInstance().sendMessage(succeeded, rootJsonObject.toString());
			}
		} catch (JSONException e) {
			// Only the error put can throw here; if it does, nothing at all is sent to Unity.
			Log.w(TAG, "Unable to construct json response for Unity.", e);
		}
	}
}
