// Stand-in for the device's motion-gesture sensors: the gestures they report, each with its id.
package com.amazon.motiongestures;

public enum Gesture {
    TILT(1), SWIVEL(2), PEEK(3);

    public final int id;

    Gesture(int id) {
        this.id = id;
    }

    public static Gesture getGestureFromId(int id) {
        for (Gesture gesture : values()) {
            if (gesture.id == id) {
                return gesture;
            }
        }
        return null;
    }
}
