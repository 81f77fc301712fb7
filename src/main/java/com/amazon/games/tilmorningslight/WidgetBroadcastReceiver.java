/*
 * Receives the hero widget broadcast and relaunches the game activity, copying the widget's data
 * into the extra key that UnityPlayerOverride reads.
 */
package com.amazon.games.tilmorningslight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WidgetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String skDebugOutputTag = "AGS_HeroWidget";
		String data = intent.getStringExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA");
		Log.d(skDebugOutputTag, "Hero Widget Intent received! Extra data: " + data);
		
		// Intent for class UnityPlayerOverride, which will return to the game
		Intent myIntent = new Intent(context, UnityPlayerOverride.class);
		myIntent.putExtra("com.amazon.games.tilmorningslight.data", data);
		// Needed because startActivity is called from a receiver context, not an activity.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}
}
