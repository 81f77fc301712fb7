package com.amazon.android.lifecycle;

import com.amazon.android.event.EventType;

/**
 * An activity's lifecycle steps that Kiwi reports, each as an ActivityEvent.
 */
public enum ActivityEventType implements EventType {
    PAUSE, RESUME
}
