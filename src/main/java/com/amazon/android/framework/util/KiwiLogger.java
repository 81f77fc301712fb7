package com.amazon.android.framework.util;

import android.util.Log;

/**
 * Kiwi's log. Tracing is on where the "Kiwi" tag is loggable at VERBOSE.
 */
public final class KiwiLogger {
    private static final String TAG = "Kiwi";
    public static final boolean TRACE_ON = Log.isLoggable(TAG, Log.VERBOSE);

    public void trace(String message) {
        Log.v(TAG, message);
    }
}
