package com.amazon.android.event;

/**
 * Hears the events of one type, at its priority.
 */
public interface EventListener {
    EventType getEventType();

    void onEvent(Event event);

    EventPriority getPriority();
}
