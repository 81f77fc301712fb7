package com.amazon.ags.api.unity;

/**
 * Provides a managed interface for Unity to communicate with the PlayerClient. Replies reach Unity
 * as messages that carry the caller's userData.
 */
public interface PlayerClientProxy {
	/**
	 * Requests the local player.
	 */
	public void requestLocalPlayer(int userData);

	/**
	 * Requests the ids of the local player's friends.
	 */
	public void requestLocalPlayerFriends(int userData);

	/**
	 * Requests the players whose ids are given as a JSON array of strings.
	 */
	public void requestBatchFriends(String jsonFriendIds, int userData);

	/**
	 * @return whether the local player is signed in
	 */
	public boolean isSignedIn();
}
