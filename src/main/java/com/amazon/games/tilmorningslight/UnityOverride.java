package com.amazon.games.tilmorningslight;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityOverride extends UnityPlayerNativeActivity
{	
	/**
	 * super.onResume() must run first, so the player is resumed before focus and orientation are
	 * changed.
	 */
	private void onResumeUnityOverride() 
	{
		super.onResume();

		Log.d("UnityOverride", "onResume");
		
		mUnityPlayer.requestFocus();

		/* check if ANDROID accelerometer-rotation setting enabled */
	      final int mode = Settings.System.getInt(getContentResolver(),
	          Settings.System.ACCELEROMETER_ROTATION, 0);
	      if (mode == 1) {
	    	/* ensure that change in orientations are not simply ignored,
	    	 * so set orientation to 'SCREEN_ORIENTATION_SENSOR_LANDSCAPE'
	    	 * which reacts on the underlying sensors
	    	 */
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	      } else {
	    	/* ensure that change in orientations are forced,
	    	 * so set orientation to 'SCREEN_ORIENTATION_LANDSCAPE'
	    	 * (the user's rotation setting is not written)
	    	 */
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	      }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // The condition is constant false, so every result goes to the superclass.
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
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		// dialog is always null here, so creation always falls through to the superclass.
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
		onResumeUnityOverride();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}	
}
