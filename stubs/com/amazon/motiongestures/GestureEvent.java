// Stand-in for the device's motion-gesture sensors: one event of a gesture.
package com.amazon.motiongestures;

public final class GestureEvent {
    public final int gestureId;
    public final int direction;
    public final int action;
    public final long timestamp_nsecs;

    public GestureEvent(int gestureId, int direction, int action, long timestampNsecs) {
        this.gestureId = gestureId;
        this.direction = direction;
        this.action = action;
        this.timestamp_nsecs = timestampNsecs;
    }

    @Override
    public String toString() {
        return "GestureEvent{gestureId=" + gestureId + ", direction=" + direction + ", action=" + action
                + ", timestamp_nsecs=" + timestamp_nsecs + "}";
    }
}
