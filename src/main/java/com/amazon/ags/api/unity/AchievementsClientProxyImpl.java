/*
 * Bridges Unity calls to the GameCircle achievements client and reports each result back to Unity
 * as a JSON string message. Each method first fetches the AmazonGamesClient and UnityManager
 * singletons and the achievements client, and returns after logging if any is missing. Otherwise
 * it issues the asynchronous request and attaches a callback. That callback builds a JSON object
 * that echoes the caller's userData and adds either the error text or the achievement data, then
 * passes it to UnityManager.sendMessage under an event name. The overlay method reports nothing
 * back, so it skips the UnityManager check.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy implementation of the AchievementsClient API
 * 
 */
public class AchievementsClientProxyImpl implements AchievementsClientProxy {
	private static final String TAG = "AC_"
			+ AchievementsClientProxyImpl.class.getSimpleName();
	private static final String FEATURE_NAME = "AC";

	/**
	 * Created lazily by getInstance and kept for the life of the process; the private constructor
	 * makes getInstance the only way to obtain it.
	 */
	private static AchievementsClientProxy instance = null;

	// JSON keys used in callbacks
	private static final String JSON_USER_DATA_KEY = "userData";
	/**
	 * These key strings form the JSON layout that Unity receives; renaming one changes what the
	 * Unity side must parse.
	 */
	private static final String JSON_ERROR_KEY = "error";
	private static final String JSON_ACHIEVEMENTS_KEY = "achievements";
	private static final String JSON_ACHIEVEMENT_ID_KEY = "achievementId";
	private static final String JSON_ACHIEVEMENT_POINT_VALUE_KEY = "achievementPointValue";
	private static final String JSON_ACHIEVEMENT_POSITION_KEY = "achievementPosition";
	private static final String JSON_ACHIEVEMENT_DESCRIPTION_KEY = "achievementDescription";
	private static final String JSON_ACHIEVEMENT_PROGRESS_KEY = "achievementProgress";
	private static final String JSON_ACHIEVEMENT_TITLE_KEY = "achievementTitle";
	private static final String JSON_ACHIEVEMENT_UNLOCKED_KEY = "achievementUnlocked";
	private static final String JSON_ACHIEVEMENT_HIDDEN_KEY = "achievementHidden";
	private static final String JSON_ACHIEVEMENT_DATE_UNLOCKED_KEY = "achievementDateUnlocked";

	private AchievementsClientProxyImpl() {
	}

	/**
	 * @return the static singleton instance of the AchievementsClientProxy
	 */
	public static AchievementsClientProxy getInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (instance == null) {
			instance = new AchievementsClientProxyImpl();
		}
		return instance;
	}

	@Override
	public void updateAchievementProgress(final String achievementId,
			final float progress, final int userData) {
		// If either singleton is missing, the request is dropped after a warning and no message
		// reaches Unity, so the Unity caller gets no reply for this userData.
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG,
					"AmazonGamesClient is not initialized. Unable to update achievement progress.");
			return;
		} else if (unityManager == null) {
			Log.w(TAG,
					"UnityManager is not initialized. Unable to update achievement progress.");
			return;
		}
		// The achievements client is checked separately because AmazonGamesClient can exist while
		// it is unavailable; this case is logged as an error, not a warning.
		final AchievementsClient achievementsClient = agsClient
				.getAchievementsClient();
		if (achievementsClient == null) {
			Log.e(TAG,
					"AchievementsClient cannot be used. Unable to update achievement progress.");
			return;
		}
		// updateProgress is asynchronous: this method returns at once, and the outcome arrives
		// only through the callback set on the handle.
		AGResponseHandle<UpdateProgressResponse> handle = achievementsClient
				.updateProgress(achievementId, progress);
		// Set the callback in order to capture the response
		handle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {
			@Override
			public void onComplete(final UpdateProgressResponse response) {
				// Build a JSON object to deliver to Unity
				final JSONObject rootJsonObject = new JSONObject();
				try {
					// The achievement ID and userData are echoed so Unity can match the reply to
					// its request. For example, updating "a1" with userData 7 yields
					// {"achievementId":"a1","userData":7}, plus an "error" entry on failure.
					rootJsonObject.put(JSON_ACHIEVEMENT_ID_KEY, achievementId);
					rootJsonObject.put(JSON_USER_DATA_KEY, userData);

					// Success and failure go to different message names, and only the failure
					// payload carries the error string from response.getError().
					if (response.isError()) {
						rootJsonObject.put(JSON_ERROR_KEY, response.getError()
								.toString());
						unityManager.sendMessage(
								"updateAchievementFailed",
								rootJsonObject.toString());
					} else {
						unityManager.sendMessage(
								"updateAchievementSucceeded",
								rootJsonObject.toString());
					}
				} catch (JSONException e) {
					// If the JSON cannot be built, nothing is sent, so Unity never hears how this
					// update ended.
					Log.w(TAG,
							"unable to construct json response for unity", e);
				}
			}
		});
	}

	@Override
	public void showAchievementsOverlay() {
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		if (agsClient == null) {
			Log.w(TAG,
					"AmazonGamesClient is not initialized. Will not show achievements overlay.");
			return;
		}
		// A null achievements client means the overlay is silently not shown, with nothing logged.
		final AchievementsClient acClient = agsClient.getAchievementsClient();
		if (acClient != null) {
			acClient.showAchievementsOverlay();
		}
	}

	@Override
	public void requestAchievements(final int userData) {
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG,
					"AmazonGamesClient is not initialized. Request for achievements will not complete.");
			return;
		} else if (unityManager == null) {
			Log.w(TAG,
					"UnityManager is not initialized. Request for achievements will not complete.");
			return;
		} else {
			final AchievementsClient achievementsClient = agsClient
					.getAchievementsClient();
			if (achievementsClient == null) {
				Log.e(TAG,
						"AchievementsClient cannot be used. Achievements request will stop.");
				return;
			}
			// The achievement list is fetched asynchronously; Unity learns the result only through
			// the messages sent from the callback below.
			AGResponseHandle<GetAchievementsResponse> handle = achievementsClient
					.getAchievements();
			// Set the callback in order to capture the achievements
			handle.setCallback(new AGResponseCallback<GetAchievementsResponse>() {
				@Override
				public void onComplete(final GetAchievementsResponse response) {
					// Build a JSON object to deliver to Unity
					final JSONObject rootJsonObject = new JSONObject();
					try {
						// Only userData is echoed here, because this request has no ID of its own
						// to return.
						rootJsonObject.put(JSON_USER_DATA_KEY, userData);

						if (response.isError()) {
							rootJsonObject.put(JSON_ERROR_KEY, response
									.getError().toString());
							unityManager
									.sendMessage(
											"requestAchievementsFailed",
											rootJsonObject.toString());
						} else {
							// Each Achievement becomes one JSON object with the same keys, in list
							// order; an empty list yields "achievements": [].
							final JSONArray achievementJsonArray = new JSONArray();
							final List<Achievement> achievements = response
									.getAchievementsList();
							for (Achievement achievement : achievements) {
								final JSONObject achievementJsonObject = new JSONObject();
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_ID_KEY,
										achievement.getId());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_POINT_VALUE_KEY,
										achievement.getPointValue());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_POSITION_KEY,
										achievement.getPosition());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_DESCRIPTION_KEY,
										achievement.getDescription());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_PROGRESS_KEY,
										achievement.getProgress());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_TITLE_KEY,
										achievement.getTitle());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_UNLOCKED_KEY,
										achievement.isUnlocked());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_HIDDEN_KEY,
										achievement.isHidden());
								// The unlock date is sent as milliseconds since the epoch, and a
								// null date is written as 0, so every entry always carries the
								// key.
								final Date dateUnlocked = achievement
										.getDateUnlocked();
								if (dateUnlocked != null) {
									achievementJsonObject.put(
											JSON_ACHIEVEMENT_DATE_UNLOCKED_KEY,
											dateUnlocked.getTime());
								} else {
									achievementJsonObject.put(
											JSON_ACHIEVEMENT_DATE_UNLOCKED_KEY,
											0);
								}

								achievementJsonArray.put(achievementJsonObject);
							}
							// The array is attached only after the loop finishes, so a
							// JSONException partway through means no partial list is sent.
							rootJsonObject.put(JSON_ACHIEVEMENTS_KEY,
									achievementJsonArray);

							unityManager
									.sendMessage(
											"requestAchievementsSucceeded",
											rootJsonObject.toString());
						}
					} catch (JSONException e) {
						Log.w(TAG,
								"Unable to construct json response for Unity.",
								e);
					}
				}
			});
		}
	}
	
	@Override
	public void requestAchievementsForPlayer(final String playerId, final int userData) {
		final AmazonGamesClient agsClient = (AmazonGamesClient) AmazonGamesClient
				.getInstance();
		final UnityManager unityManager = UnityManagerImpl.getInstance();
		if (agsClient == null) {
			Log.w(TAG,
					"AmazonGamesClient is not initialized. Request for achievements will not complete.");
			return;
		} else if (unityManager == null) {
			Log.w(TAG,
					"UnityManager is not initialized. Request for achievements will not complete.");
			return;
		} else {
			final AchievementsClient achievementsClient = agsClient
					.getAchievementsClient();
			if (achievementsClient == null) {
				Log.e(TAG,
						"AchievementsClient cannot be used. Achievements request will stop.");
				return;
			}
			// Same flow as requestAchievements, but this asks for the given player's list and also
			// echoes playerId.
			AGResponseHandle<GetAchievementsResponse> handle = achievementsClient
					.getAchievementsForPlayer(playerId);
			// Set the callback in order to capture the achievements
			handle.setCallback(new AGResponseCallback<GetAchievementsResponse>() {
				@Override
				public void onComplete(final GetAchievementsResponse response) {
					// Build a JSON object to deliver to Unity
					final JSONObject rootJsonObject = new JSONObject();
					try {
						rootJsonObject.put(JSON_USER_DATA_KEY, userData);
						// Echoing playerId lets Unity tell which player's list arrived when
						// several requests are outstanding. This key is a literal rather than one
						// of the class constants.
						rootJsonObject.put("playerId", playerId);
						
						// Unlike requestAchievements, both outcomes use the single message name
						// "requestAchievementsForPlayerCompleted". Unity tells them apart by
						// whether the payload has an "error" key or an "achievements" array.
						if (response.isError()) {
							rootJsonObject.put(JSON_ERROR_KEY, response
									.getError().toString());
							unityManager
									.sendMessage(
											"requestAchievementsForPlayerCompleted",
											rootJsonObject.toString());
						} else {
							final JSONArray achievementJsonArray = new JSONArray();
							final List<Achievement> achievements = response
									.getAchievementsList();
							// This conversion duplicates the one in requestAchievements; a change
							// to the per-achievement fields must be made in both places to keep
							// the two messages alike.
							for (Achievement achievement : achievements) {
								final JSONObject achievementJsonObject = new JSONObject();
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_ID_KEY,
										achievement.getId());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_POINT_VALUE_KEY,
										achievement.getPointValue());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_POSITION_KEY,
										achievement.getPosition());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_DESCRIPTION_KEY,
										achievement.getDescription());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_PROGRESS_KEY,
										achievement.getProgress());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_TITLE_KEY,
										achievement.getTitle());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_UNLOCKED_KEY,
										achievement.isUnlocked());
								achievementJsonObject.put(
										JSON_ACHIEVEMENT_HIDDEN_KEY,
										achievement.isHidden());
								final Date dateUnlocked = achievement
										.getDateUnlocked();
								if (dateUnlocked != null) {
									achievementJsonObject.put(
											JSON_ACHIEVEMENT_DATE_UNLOCKED_KEY,
											dateUnlocked.getTime());
								} else {
									achievementJsonObject.put(
											JSON_ACHIEVEMENT_DATE_UNLOCKED_KEY,
											0);
								}

								achievementJsonArray.put(achievementJsonObject);
							}
							rootJsonObject.put(JSON_ACHIEVEMENTS_KEY,
									achievementJsonArray);

							unityManager
									.sendMessage(
											"requestAchievementsForPlayerCompleted",
											rootJsonObject.toString());
						}
					} catch (JSONException e) {
						Log.e(TAG,
								"Unable to construct json response for Unity.",
								e);
					}
				}
			});
		}			

	}
}
