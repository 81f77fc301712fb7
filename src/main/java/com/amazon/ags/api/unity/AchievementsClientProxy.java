package com.amazon.ags.api.unity;

/**
 * Provides a managed interface for Unity to communicate with the GameCircle
 * AchievementsClient.
 * 
 */
public interface AchievementsClientProxy {
	/**
	 * Updates an achievement progress, and triggers the callback with the
	 * results.
	 * 
	 * @param achievementId
	 *            the ID of the achievement to update
	 * @param progress
	 *            the progress to set on the achievement, according to the
	 *            achievement.
	 * @param clientData
	 *            an identifier that will be set to Unity so the request can be
	 *            identified.
	 */
	public void updateAchievementProgress(String achievementId, float progress,
			int clientData);

	/**
	 * Shows the achievements overlay.
	 */
	public void showAchievementsOverlay();

	/**
	 * Requests the achievements list. The request results are returned via
	 * messages to Unity.
	 * 
	 * @param clientData
	 *            an identifier that will be set to Unity so the request can be
	 *            identified.
	 */
	public void requestAchievements(int clientData);
	
	/**
	 * Requests the achievements list for a different user (friend). The request results are returned via
	 * messages to Unity.
	 * 
	 * @param clientData
	 *            an identifier that will be set to Unity so the request can be
	 *            identified.
	 */
	public void requestAchievementsForPlayer(String playerId, int clientData);
}
