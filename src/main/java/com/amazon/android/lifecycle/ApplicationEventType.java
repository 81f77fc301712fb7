package com.amazon.android.lifecycle;

import com.amazon.android.event.EventType;

/**
 * The application's lifecycle: CREATE when Kiwi starts, DESTROY when its last activity is destroyed.
 */
public enum ApplicationEventType implements EventType {
    CREATE, DESTROY
}
