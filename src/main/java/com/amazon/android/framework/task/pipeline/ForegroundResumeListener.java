/*
 * Listens for activity resume events at middle priority and, on each one, hands the pipeline it
 * was built with to ForegroundTaskPipeline.runHeldTasks; toString gives a fixed label for the
 * listener.
 */
package com.amazon.android.framework.task.pipeline;

import com.amazon.android.event.Event;
import com.amazon.android.event.EventListener;
import com.amazon.android.event.EventPriority;
import com.amazon.android.event.EventType;
import com.amazon.android.lifecycle.ActivityEventType;

final class ForegroundResumeListener
implements EventListener {
    /**
     * Set once in the constructor and never reassigned; onEvent passes it to the static
     * runHeldTasks rather than calling a method on it.
     */
    private ForegroundTaskPipeline pipeline;

    ForegroundResumeListener(ForegroundTaskPipeline foregroundTaskPipeline) {
        this.pipeline = foregroundTaskPipeline;
    }

    @Override
    public final EventType getEventType() {
        return ActivityEventType.RESUME;
    }

    @Override
    public final void onEvent(Event event) {
        // Every activity RESUME is handed to the pipeline at MIDDLE priority through runHeldTasks.
        ForegroundTaskPipeline.runHeldTasks(this.pipeline);
    }

    @Override
    public final EventPriority getPriority() {
        return EventPriority.MIDDLE;
    }

    @Override
    public final String toString() {
        return "ForegroundTaskPipeline:onResume listener";
    }
}
