// Stand-in for an outside SDK's registration call: it logs the activity it is handed and does nothing else.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public final class protocol {
    private protocol() {
    }

    public static void register(Activity activity) {
        Log.i("protocol", "register " + activity.getClass().getName());
    }
}
