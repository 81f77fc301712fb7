package com.amazon.android.event;

/**
 * The kind of an event, which listeners ask for.
 */
public interface EventType {
}
