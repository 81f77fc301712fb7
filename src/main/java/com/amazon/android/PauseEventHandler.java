/*
 * Turns each activity PAUSE event into a TrackingCommand that records the event name, the paused
 * activity's class and the current time, then hands it to Kiwi's command pipeline. It mirrors the
 * RESUME handler and reports MIDDLE priority.
 */
package com.amazon.android;

import com.amazon.android.event.Event;
import com.amazon.android.event.EventListener;
import com.amazon.android.event.EventPriority;
import com.amazon.android.event.EventType;
import com.amazon.android.framework.util.KiwiLogger;
import com.amazon.android.lifecycle.ActivityEvent;
import com.amazon.android.lifecycle.ActivityEventType;
import com.amazon.android.tracking.TrackingCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Pause event handler.  Builds a tracking command for the paused activity and adds it to Kiwi's
 * command pipeline.
 */
final class PauseEventHandler implements EventListener {
    private Kiwi kiwi;

    PauseEventHandler(Kiwi kiwiInstance) {
        kiwi = kiwiInstance;
    }

    @Override
    public final EventType getEventType() {
        return ActivityEventType.PAUSE;
    }

    @Override
    public final void onEvent(Event event) {
        // The cast throws ClassCastException if anything other than an ActivityEvent is delivered
        // for PAUSE.
        ActivityEvent pauseEvent = (ActivityEvent) event;

        // build pause tracking command
        Map<String, Object> props = new HashMap<>();
        props.put("EventName",
                    ActivityEventType.PAUSE.name());
        // Stores the runtime class's fully qualified name, such as com.example.MainActivity,
        // rather than the activity instance itself.
        props.put("ActivityName",
                  pauseEvent.activity.getClass().getName());
        // Wall-clock milliseconds at handling time, autoboxed to a Long.
        props.put("Timestamp", System.currentTimeMillis());
        TrackingCommand lifecyclePause = new TrackingCommand(props);

        if (KiwiLogger.TRACE_ON) {
            kiwi.LOGGER.trace("Adding lifecycle PAUSE command to pipeline");
        }
        kiwi.addCommandToPipeline(lifecyclePause);
    }

    @Override
    public final EventPriority getPriority() {
        return EventPriority.MIDDLE;
    }
}
