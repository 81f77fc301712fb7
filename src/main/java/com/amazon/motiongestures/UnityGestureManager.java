/*
 * Bridges motion-gesture callbacks from a GestureManager to Unity game objects identified by name.
 * Unity calls register or unregister with a game object name, and each name maps to one
 * InternalGestureReceiver kept in a map guarded by a lock. That receiver is handed to a
 * GestureManager created lazily on first use. When a gesture fires, the receiver packs the event
 * into a JSON string and delivers it to the object's OnGestureEvent method.
 */
package com.amazon.motiongestures;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityGestureManager {
    private static final String TAG = "UnityGestureManager";
    private static final String GESTURE_CALLBACK_METHOD = "OnGestureEvent";

    private final Object mRegistrationLock = new Object();
    private GestureManager mGestureManager;

    /**
     * Keyed by game object name, so every registerListener call for the same object passes the
     * same receiver to GestureManager, and one unregisterListener call detaches it for all its
     * gestures.
     */
    private Map<String, InternalGestureReceiver> mCallbackMap =
            new HashMap<String, InternalGestureReceiver>();

    UnityGestureManager() {
    }

    /**
     * Returns true once a manager exists. It returns false if Unity has no current activity or
     * createInstance yields null; the field then stays null, so the next call tries again.
     */
    private boolean initialize() {
        if(mGestureManager == null) {
            Activity activity = UnityPlayer.currentActivity;
            if(activity == null) {
                Log.e(TAG, "Unable to initialize activity");
                return false;
            }

            mGestureManager = GestureManager.createInstance(activity);

            if(mGestureManager == null) {
                Log.e(TAG, "Unable to obtain GestureManager");
                return false;
            }

            // Hard code the relative rotation.
            mGestureManager.setRelativeRotation(0);
        }
        return true;
    }

    /**
     * Register a new gesture listener.
     */
    public void registerListener(String gameObject, int gestureId, int directions) {
        if(!initialize()) {
            return;
        }

        synchronized (mRegistrationLock) {
            // try to find the previously registered listener for this game object.
            InternalGestureReceiver receiver =  getOrCreateReceiver(gameObject);
            // An unknown id is only logged, but the receiver is already in the map, so a later
            // unregisterListener still removes it.
            Gesture gestureType = Gesture.getGestureFromId(gestureId);
            if(gestureType == null) {
                Log.e(TAG, "Unable to register listener. Invalid gesture id was provided: " + gestureId);
            } else {
                mGestureManager.registerListener(receiver, gestureType, directions);
            }
        }
    }

    /**
     * Un-registers a gesture listener.
     */
    public void unregisterListener(String gameObject) {
        if(!initialize()) {
            return;
        }

        // We're not going to throw an error if the user passes in an unregistered GameObject.
        // Instead, we will just make sure the map does not contain the object (and thus ensure
        // the given listener is unregistered).
        synchronized (mRegistrationLock) {
            // remove returns null for a name that was never registered, which skips the
            // GestureManager call.
            InternalGestureReceiver receiver = mCallbackMap.remove(gameObject);

            if(receiver != null) {
                mGestureManager.unregisterListener(receiver);
            }
        }
    }

    private InternalGestureReceiver getOrCreateReceiver(String gameObject) {
        InternalGestureReceiver receiver = mCallbackMap.get(gameObject);
        if(receiver == null) {
            receiver = new InternalGestureReceiver(gameObject);
            mCallbackMap.put(gameObject, receiver);
        }
        return receiver;
    }

    private static class InternalGestureReceiver implements GestureListener {
        private final String mGameObject;

        public InternalGestureReceiver(String gameObject) {
            mGameObject = gameObject;
        }

        @Override
        public void onGestureEvent(GestureEvent event) {
            // If a put throws, the error is logged and the fields added so far are still sent; a
            // failure on the first put sends "{}".
            JSONObject wrapper = new JSONObject();
            try {
                wrapper.put("gestureId", event.gestureId);
                wrapper.put("direction", event.direction);
                wrapper.put("action", event.action);
                wrapper.put("timestamp_nsecs", event.timestamp_nsecs);
            } catch (JSONException e) {
                Log.e(TAG, "Error creating JSON for onGestureEvent: " + e.getMessage());
            }

            String json = wrapper.toString();
            Log.d(TAG,"DEV: gesture event: " + event.toString());
            // UnitySendMessage addresses the game object by name and passes the JSON as the
            // method's single string argument.
            UnityPlayer.UnitySendMessage(mGameObject, GESTURE_CALLBACK_METHOD, json);
        }
    }
}
