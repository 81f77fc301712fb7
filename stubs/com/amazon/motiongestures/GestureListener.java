// Stand-in for the device's motion-gesture sensors: what receives their events.
package com.amazon.motiongestures;

public interface GestureListener {
    void onGestureEvent(GestureEvent event);
}
