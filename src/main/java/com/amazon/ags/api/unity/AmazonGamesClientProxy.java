package com.amazon.ags.api.unity;

/**
 * Provides a managed interface for Unity to start and drive the games client.
 */
public interface AmazonGamesClientProxy {
	/**
	 * Initializes the games client with the features asked for. The result reaches Unity as the
	 * serviceReady or serviceNotReady message.
	 */
	public void init(boolean supportsLeaderboards, boolean supportsAchievements,
			boolean supportsWhisperSync);

	/**
	 * @return true once the service is ready
	 */
	public boolean isReady();

	/**
	 * Releases the games client.
	 */
	public void release();

	/**
	 * Sets where pop-ups show, by the name of a PopUpLocation.
	 */
	public void setPopUpLocation(String location);

	/**
	 * Enables or disables pop-ups.
	 */
	public void setPopupEnabled(boolean enable);

	/**
	 * Shows the games overlay.
	 */
	public void showGameCircleOverlay();

	/**
	 * Shows the sign-in page.
	 */
	public void showSignInPage();
}
