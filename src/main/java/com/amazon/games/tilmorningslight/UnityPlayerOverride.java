/*
 * Main game activity built on the Unity override. On create it starts Kiwi, stores the intent's
 * text extra in a static field, passes it to WidgetMaker and registers with the protocol plugin. A
 * relaunch through onNewIntent updates the same field. A marker written when state is saved lets
 * the next restore set a flag, which the following resume logs and clears. Trim-memory levels are
 * only logged, and most other lifecycle overrides pass straight to the superclass.
 */
package com.amazon.games.tilmorningslight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.android.Kiwi;
import com.game.plugin.protocol;

import utils.gamebox.req.ProtocolBase;

public class UnityPlayerOverride extends UnityOverride
{
	/**
	 * Static, so the latest intent data can be read without a reference to the activity; it is
	 * null when the intent had no such extra.
	 */
	public static String intentData;
	public static final String skDebugOutputTag = "AGS_HeroWidget";
	/**
	 * Set in onRestoreInstanceState when the saved marker is found, and reset to false by the next
	 * onResume after it logs.
	 */
	public boolean wasJustCollectedByTheOS = false;
	public boolean fmvJustFinished = false;
	
	
	
	private void onCreateUnityPlayerOverride(Bundle savedInstanceState)
	{
		//get data sent by relevant intents and save to global static string
		Log.d(skDebugOutputTag, "onCreate called!");

		Intent intent = getIntent();
		String data = intent.getStringExtra("com.amazon.games.tilmorningslight.data");
		Log.d(skDebugOutputTag, "intent extra data = " + data);
		UnityPlayerOverride.intentData = data;

		// Pass the intent string to the widget code
		WidgetMaker.onAppInitiated(UnityPlayerOverride.intentData);
		protocol.register(this);

		// Runs after the intent is read and WidgetMaker and the protocol plugin are called, so
		// those steps happen before the Unity activity is created.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
	    // if it is relaunch from Widget, the data won't be in the 'onCreate', so we will pick it up here
	    super.onNewIntent(intent);
	    String data = intent.getStringExtra("com.amazon.games.tilmorningslight.data");
	    UnityPlayerOverride.intentData = data;

	    // setIntent makes later getIntent calls return this intent instead of the one that first
	    // created the activity.
	    this.setIntent(intent);
	    Log.d(skDebugOutputTag, "relaunch with new intent = " + data);

	    WidgetMaker.onAppReactivated(UnityPlayerOverride.intentData);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		final long savedStateMarker = 0x2;
		// The marker is written only when the system saves state, so finding it on restore shows
		// the activity is being rebuilt from saved state.
		outState.putLong("semiPersistantFlag", savedStateMarker);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		final long savedStateMarker = 0x2;
		final long restoredMarker = savedInstanceState.getLong("semiPersistantFlag");
		// A missing key reads as 0, which is not 2, so the flag stays false.
		if(restoredMarker == savedStateMarker)
		{
			final long clearedMarker = 0x0;
			savedInstanceState.putLong("semiPersistantFlag", clearedMarker);
			wasJustCollectedByTheOS = true;
		}
	}
	
	private void onResumeUnityPlayerOverride()
	{
		// Goes through UnityOverride.onResume, so the focus request and landscape orientation
		// choice happen before the steps below.
		super.onResume();
		
		if(wasJustCollectedByTheOS)
		{
			wasJustCollectedByTheOS = false;
			Log.w(skDebugOutputTag, "Internet says this happens when the operating system is collecting memory.");
		}
		mUnityPlayer.windowFocusChanged(true);
	}
	
	public void SetFmvFinishJustFinished()
	{
		fmvJustFinished = true;
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		// Checked from the highest level down, so each call logs at most once; levels below
		// TRIM_MEMORY_BACKGROUND log nothing.
		if(TRIM_MEMORY_COMPLETE <= level)
		{
			Log.w(skDebugOutputTag, "TRIM_MEMORY_COMPLETE");
		}
		else if(TRIM_MEMORY_MODERATE <= level)
		{
			Log.w(skDebugOutputTag, "TRIM_MEMORY_Moderate");
		}
		else if(TRIM_MEMORY_BACKGROUND <= level)
		{
			Log.w(skDebugOutputTag, "TRIM_MEMORY_Background");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    if (false)    	
	    {
	    	// nothing is intercepted here
	    }
	    else
	    {
	        super.onActivityResult(requestCode, resultCode, data);	    	
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		// Kiwi.start runs before any intent handling and before super.onCreate.
		Kiwi.start(this);
		this.onCreateUnityPlayerOverride(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
	    
	    if (null != dialog)
	    	return dialog;
	    else
		    return super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args)
	{
	    Dialog dialog = null;

	    if (null != dialog)
	    	return dialog;
	    else
		    return super.onCreateDialog(id, args);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override 
	public void onResume() 
	{
		onResumeUnityPlayerOverride();
	}

	@Override
	public void onStart()
	{
		// Posted before super.onStart, so it is sent on every start, including a return from the
		// background.
		ProtocolBase.postRequest(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
