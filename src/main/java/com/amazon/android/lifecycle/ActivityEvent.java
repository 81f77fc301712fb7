/*
 * An Event that also carries the activity whose PAUSE or RESUME it reports, as Kiwi posts it.
 */
package com.amazon.android.lifecycle;

import android.app.Activity;

import com.amazon.android.event.Event;

/**
 * A lifecycle step of one activity.
 */
public final class ActivityEvent extends Event {
    public final Activity activity;

    public ActivityEvent(ActivityEventType type, Activity activity) {
        super(type);
        this.activity = activity;
    }
}
