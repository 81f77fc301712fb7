/*
 * Exposes the Amazon Whispersync client through one shared proxy and forwards its sync events to
 * Unity as messages. Each data operation fetches the current client from AmazonGamesClient on
 * every call, and when that client is null it logs an error and returns early, with null from
 * getGameData. The constructor registers an internal event listener whose callbacks all follow the
 * same pattern: get the UnityManager and send an event name with an empty parameter. The exception
 * is sync failure, which sends the failure reason as text. The migration methods required by the
 * implemented interfaces have empty bodies.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.whispersync.FailReason;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.migration.MigrationCallback;
import com.amazon.ags.api.whispersync.migration.MigrationResultCode;

import java.io.File;
import java.io.IOException;

public class WhispersyncClientProxyImpl implements WhispersyncClient, MigrationCallback
{
    private static final String FEATURE_NAME = "WS";
    private static final String TAG = FEATURE_NAME + "_" + WhispersyncClientProxyImpl.class.getSimpleName();

	/**
	 * Created on the first getInstance call; the constructor's listener registration runs only at
	 * that time.
	 */
	private static WhispersyncClientProxyImpl instance = null;
	/**
	 * Instance field initializers run before this body, so wsEventListener is already set when it
	 * is registered. If the Whispersync client is still null at this point, registration is
	 * skipped and is never retried for this singleton.
	 */
	private WhispersyncClientProxyImpl() {
		setWhispersyncEventListener(wsEventListener);
	}
	public static WhispersyncClientProxyImpl getInstance() {
		if(instance == null) {
			instance = new WhispersyncClientProxyImpl();
		}
		return instance;
	}
	
	@Override
	public GameDataMap getGameData() {
		WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();

		if(wsClient == null) {
			Log.e(TAG, "Whispersync client is null. Cannot get game data. Please call initialize for AmazonGames.");
			return null;
		}

		// The returned map comes straight from the underlying client; this proxy adds only the
		// null check.
		return wsClient.getGameData();
	}
	

	@Override
	public void synchronize() {

		WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();

		if(wsClient == null) {
			Log.e(TAG, "Whispersync client is null. Cannot synchronize. Please call initialize for AmazonGames.");
			return;
		}

		wsClient.synchronize();
	}

	@Override
	public void flush() {

		WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();

		if(wsClient == null) {
			Log.e(TAG, "Whispersync client is null. Cannot flush. Please call initialize for AmazonGames.");
			return;
		}

		wsClient.flush();
	}

	@Override
	public void migrateVersion1GameData(MigrationCallback callback) {

	}

	@Override
	public void unpackVersion1MultiFileGameData(byte[] gameData, File overrideDir)
			throws IOException {

	}

	@Override
	public void onComplete(MigrationResultCode result, byte[] data) {

	}

	/**
	 * Each callback sends its own name as the Unity message name with an empty parameter string,
	 * for example "onNewCloudData" with "".
	 */
	private WhispersyncEventListener wsEventListener = new WhispersyncEventListener()
    {
		@Override
		public void onNewCloudData()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onNewCloudData", "");
		}

		@Override
		public void onDataUploadedToCloud()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onDataUploadedToCloud", "");
		}

		@Override
		public void onThrottled()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onThrottled", "");
		}

		@Override
		public void onDiskWriteComplete()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onDiskWriteComplete", "");
		}

		@Override
		public void onFirstSynchronize()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onFirstSynchronize", "");
		}

		@Override
		public void onAlreadySynchronized()
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
				return;
			}

			unityManager.sendMessage("onAlreadySynchronized", "");
		}

		@Override
		public void onSyncFailed(FailReason failReason)
		{
			UnityManager unityManager = UnityManagerImpl.getInstance();
			if (unityManager == null)
			{
				Log.w(TAG, "UnityManager is not initialized. Cannot send whispersync event.");
			}
			else
			{
				// Stays as this default when the reason matches none of the four cases below.
				String failReasonAsString = "Reason not found";
	
				// Each known reason is sent as its constant name; for example, OFFLINE sends
				// "onSyncFailed" with parameter "OFFLINE".
				switch(failReason)
				{
					case CLIENT_ERROR:
						failReasonAsString = "CLIENT_ERROR";
						break;
					case OFFLINE:
						failReasonAsString = "OFFLINE";
						break;
					case SERVICE_ERROR:
						failReasonAsString = "SERVICE_ERROR";
						break;
					case WHISPERSYNC_DISABLED:
						failReasonAsString = "WHISPERSYNC_DISABLED";
						break;
				}
	
				unityManager.sendMessage("onSyncFailed", failReasonAsString);
			}
		}
    };
    
    /**
     * Looks up the client afresh on each call, so a listener passed before AmazonGames is
     * initialized is dropped after an error log.
     */
    @Override
	public void setWhispersyncEventListener(WhispersyncEventListener listener)
    {
    	WhispersyncClient wsClient = AmazonGamesClient.getWhispersyncClient();

		if(wsClient == null)
		{
			Log.e(TAG, "Whispersync client is null. Cannot set event listener. Please call initialize for AmazonGames.");
			return;
		}

		wsClient.setWhispersyncEventListener(listener);
    }
}
