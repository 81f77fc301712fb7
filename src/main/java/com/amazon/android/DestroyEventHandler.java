/*
 * Handles the application DESTROY event: when tracing is on it logs the package being shut down,
 * then calls the static Kiwi.tearDown. Its priority is LAST.
 */
package com.amazon.android;

import com.amazon.android.event.Event;
import com.amazon.android.event.EventListener;
import com.amazon.android.event.EventPriority;
import com.amazon.android.event.EventType;
import com.amazon.android.framework.util.KiwiLogger;
import com.amazon.android.lifecycle.ApplicationEventType;

/**
 * Destroy event handler.  Kicks off teardown of the Kiwi Application.
 */
final class DestroyEventHandler implements EventListener {
    private Kiwi kiwi;

    DestroyEventHandler(Kiwi kiwiInstance) {
        kiwi = kiwiInstance;
    }

    @Override
    public final EventType getEventType() {
        return ApplicationEventType.DESTROY;
    }

    @Override
    public final void onEvent(Event event) {
        if (KiwiLogger.TRACE_ON) {
            kiwi.LOGGER.trace(
                    "Beginning shutdown process for application: " + kiwi.application.getPackageName());
        }
        // Teardown is static, so it runs without this instance; only the trace log above reads
        // kiwi and its application.
        Kiwi.tearDown();
    }

    @Override
    public final EventPriority getPriority() {
        return EventPriority.LAST;
    }
}
