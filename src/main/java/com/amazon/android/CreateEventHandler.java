package com.amazon.android;

import com.amazon.android.event.Event;
import com.amazon.android.event.EventListener;
import com.amazon.android.event.EventPriority;
import com.amazon.android.event.EventType;
import com.amazon.android.lifecycle.ApplicationEventType;

/**
 * Listener for the application CREATE event, registered at LAST priority like the DESTROY handler.
 * It starts the licence check.
 */
final class CreateEventHandler implements EventListener {
    private Kiwi kiwi;

    CreateEventHandler(Kiwi kiwiInstance) {
        kiwi = kiwiInstance;
    }

    @Override
    public final EventType getEventType() {
        return ApplicationEventType.CREATE;
    }

    @Override
    public final void onEvent(Event event) {
        Kiwi kiwi = this.kiwi;
        kiwi.verifyLicense();
    }

    @Override
    public final EventPriority getPriority() {
        return EventPriority.LAST;
    }
}
