// Stand-in for the device's motion-gesture sensors: it keeps the listeners registered for each gesture,
// and dispatchGestureEvent plays the device, handing an event to those registered for its gesture and direction.
package com.amazon.motiongestures;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GestureManager {
    private static GestureManager instance;

    private final Map<GestureListener, Map<Gesture, Integer>> registrations = new LinkedHashMap<>();
    public int relativeRotation;

    private GestureManager() {
    }

    public static synchronized GestureManager createInstance(Activity activity) {
        if (instance == null) {
            instance = new GestureManager();
        }
        return instance;
    }

    public void setRelativeRotation(int rotation) {
        relativeRotation = rotation;
    }

    public synchronized void registerListener(GestureListener listener, Gesture gesture, int directions) {
        registrations.computeIfAbsent(listener, l -> new LinkedHashMap<>()).put(gesture, directions);
    }

    public synchronized void unregisterListener(GestureListener listener) {
        registrations.remove(listener);
    }

    public void dispatchGestureEvent(GestureEvent event) {
        Gesture gesture = Gesture.getGestureFromId(event.gestureId);
        List<GestureListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<GestureListener, Map<Gesture, Integer>> entry : registrations.entrySet()) {
                Integer directions = entry.getValue().get(gesture);
                // An event is delivered when its direction shares a bit with the registered mask:
                // mask 6 with direction 2 gives 2, so it is delivered; direction 1 gives 0.
                if (directions != null && (directions & event.direction) != 0) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Listeners run outside the lock and from the copy, so a callback may register or
        // unregister.
        for (GestureListener listener : targets) {
            listener.onGestureEvent(event);
        }
    }
}
