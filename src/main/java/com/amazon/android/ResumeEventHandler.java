/*
 * Turns each activity RESUME event into a TrackingCommand carrying the event name, the resumed
 * activity's class and the current time, and adds it to Kiwi's command pipeline. It builds the
 * same three keys as the PAUSE handler and reports MIDDLE priority.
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
 * Resume event handler.  Builds a tracking command for the resumed activity and adds it to Kiwi's
 * command pipeline.
 */
final class ResumeEventHandler implements EventListener {
    private Kiwi kiwi;

    ResumeEventHandler(Kiwi kiwiInstance) {
        kiwi = kiwiInstance;
    }

    @Override
    public final EventType getEventType() {
        return ActivityEventType.RESUME;
    }

    @Override
    public final void onEvent(Event event) {
        // Any event that is not an ActivityEvent makes this cast throw ClassCastException.
        ActivityEvent resumeEvent = (ActivityEvent) event;

        // build resume tracking command
        Map<String, Object> props = new HashMap<>();
        props.put("EventName",
                   ActivityEventType.RESUME.name());
        // Only the class name of the activity goes into the map, for example
        // com.example.MainActivity.
        props.put("ActivityName",
                  resumeEvent.activity.getClass().getName());
        props.put("Timestamp", System.currentTimeMillis());
        TrackingCommand lifecycleResume = new TrackingCommand(props);

        if (KiwiLogger.TRACE_ON) {
            kiwi.LOGGER.trace("Adding lifecycle RESUME command to pipeline");
        }
        // The command is built before the pipeline call, so its timestamp marks when the event was
        // handled.
        kiwi.addCommandToPipeline(lifecycleResume);
    }

    @Override
    public final EventPriority getPriority() {
        return EventPriority.MIDDLE;
    }
}
