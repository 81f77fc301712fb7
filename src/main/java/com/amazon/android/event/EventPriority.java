package com.amazon.android.event;

/**
 * The order in which the listeners of one event type hear it: FIRST before MIDDLE before LAST.
 */
public enum EventPriority {
    FIRST, MIDDLE, LAST
}
