package com.amazon.ags.api.unity;

import android.app.Activity;

/**
 * Reaches the Unity engine: its current activity, and messages to its game objects.
 */
public interface UnityManager {
	/**
	 * @return the activity the Unity player runs in
	 */
	public Activity getUnityActivity();

	/**
	 * Sends a message to the default game object.
	 */
	public void sendMessage(String methodName, String parameter);

	/**
	 * Sends a message to the named game object.
	 */
	public void sendMessage(String gameObject, String methodName, String parameter);
}
