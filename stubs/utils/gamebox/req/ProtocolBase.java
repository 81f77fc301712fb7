// Stand-in for an outside SDK's request call: it logs the activity it is handed and does nothing else.
package utils.gamebox.req;

import android.app.Activity;
import android.util.Log;

public final class ProtocolBase {
    private ProtocolBase() {
    }

    public static void postRequest(Activity activity) {
        Log.i("ProtocolBase", "postRequest " + activity.getClass().getName());
    }
}
