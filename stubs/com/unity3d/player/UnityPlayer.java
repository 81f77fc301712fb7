// Stand-in for the Unity engine's player view (the engine is not here): it logs each message sent to
// the game's scripts under the tag "Unity", so that they can be read back.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String parameter) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + methodName + ", " + parameter + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d("Unity", "windowFocusChanged(" + hasFocus + ")");
    }
}
