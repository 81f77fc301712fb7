/*
 * Checks under Robolectric that gestures registered through UnityGestureManager reach a Unity game
 * object as JSON. Before each test, an activity is built and set as UnityPlayer.currentActivity.
 * Each test then fires GestureEvents at the GestureManager for that activity and reads back the
 * OnGestureEvent messages logged under the "Unity" tag.
 */
package com.amazon.motiongestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityGestureManagerTest {
    /**
     * Directions used both when registering and when firing; RIGHT shows that an event whose
     * direction was not registered is dropped.
     */
    private static final int LEFT = 1, RIGHT = 2;

    private Activity activity;

    @Before
    public void currentActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third test clears this to show that registration then fails.
        UnityPlayer.currentActivity = activity;
    }

    /** The JSON of each OnGestureEvent that the game object received. */
    private static List<JSONObject> eventsOf(String gameObject) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        String prefix = "UnitySendMessage(" + gameObject + ", OnGestureEvent, ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                // Strips the prefix and the closing parenthesis, so "UnitySendMessage(Player,
                // OnGestureEvent, {…})" leaves just "{…}".
                events.add(new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1)));
            }
        }
        return events;
    }

    private void device(Gesture gesture, int direction) {
        // Arguments are gesture id, direction, action 1 and timestamp 42, which the first test
        // reads back as action and timestamp_nsecs.
        GestureManager.createInstance(activity).dispatchGestureEvent(new GestureEvent(gesture.id, direction, 1, 42L));
    }

    @Test
    public void aGestureEventReachesTheRegisteredGameObjectAsJson() throws Exception {
        UnityGestureManager gestures = new UnityGestureManager();
        gestures.registerListener("Player", Gesture.TILT.id, LEFT);
        device(Gesture.TILT, RIGHT);
        device(Gesture.TILT, LEFT);

        List<JSONObject> events = eventsOf("Player");
        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals(Gesture.TILT.id, event.getInt("gestureId"));
        assertEquals(LEFT, event.getInt("direction"));
        assertEquals(1, event.getInt("action"));
        assertEquals(42L, event.getLong("timestamp_nsecs"));
        gestures.unregisterListener("Player");
    }

    @Test
    public void aGameObjectsGesturesShareOneReceiverThatUnregisterRemoves() throws Exception {
        UnityGestureManager gestures = new UnityGestureManager();
        gestures.registerListener("Camera", Gesture.TILT.id, LEFT);
        gestures.registerListener("Camera", Gesture.PEEK.id, LEFT);
        device(Gesture.TILT, LEFT);
        device(Gesture.PEEK, LEFT);
        assertEquals(2, eventsOf("Camera").size());

        gestures.unregisterListener("Camera");
        device(Gesture.TILT, LEFT);
        device(Gesture.PEEK, LEFT);
        // Still 2 because the log keeps the earlier messages; no new events arrived after
        // unregistering.
        assertEquals(2, eventsOf("Camera").size());
    }

    @Test
    public void anUnknownGestureOrNoCurrentActivityRegistersNothing() throws Exception {
        new UnityGestureManager().registerListener("Hud", 99, LEFT);
        assertTrue(ShadowLog.getLogsForTag("UnityGestureManager").get(0).msg.contains("Invalid gesture id was provided: 99"));

        UnityPlayer.currentActivity = null;
        new UnityGestureManager().registerListener("Menu", Gesture.SWIVEL.id, LEFT);
        device(Gesture.SWIVEL, LEFT);
        assertTrue(eventsOf("Menu").isEmpty());
        // Index 1 is the second message under this tag in this test, after the invalid-id one.
        assertEquals("Unable to initialize activity", ShadowLog.getLogsForTag("UnityGestureManager").get(1).msg);
    }
}
