package com.amazon.android.event;

/**
 * Something that happened in the app, of one type. Kiwi hands it to the listeners of that type.
 */
public class Event {
    private final EventType type;

    public Event(EventType type) {
        this.type = type;
    }

    public final EventType getType() {
        return type;
    }
}
