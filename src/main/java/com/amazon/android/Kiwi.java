package com.amazon.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amazon.android.event.Event;
import com.amazon.android.event.EventListener;
import com.amazon.android.event.EventType;
import com.amazon.android.framework.task.pipeline.ForegroundTaskPipeline;
import com.amazon.android.framework.util.KiwiLogger;
import com.amazon.android.licensing.LicenseVerifier;
import com.amazon.android.lifecycle.ActivityEvent;
import com.amazon.android.lifecycle.ActivityEventType;
import com.amazon.android.lifecycle.ApplicationEventType;
import com.amazon.android.tracking.TrackingCommand;
import com.amazon.appstore.MetricsService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's lifecycle and licence framework. The launcher activity starts it once for the
 * application; from then on it hears every activity's lifecycle through the Application's
 * callbacks, and hands each event to the listeners of its type in EventPriority order.
 */
public final class Kiwi implements Application.ActivityLifecycleCallbacks {
    static final KiwiLogger LOGGER = new KiwiLogger();

    static Kiwi instance;

    final Application application;
    private final Map<EventType, List<EventListener>> listeners = new HashMap<>();
    final ForegroundTaskPipeline foregroundTaskPipeline;
    private Activity resumedActivity;
    private int liveActivities;

    private Kiwi(Application application) {
        this.application = application;
        addListener(new CreateEventHandler(this));
        addListener(new DestroyEventHandler(this));
        addListener(new PauseEventHandler(this));
        addListener(new ResumeEventHandler(this));
        foregroundTaskPipeline = new ForegroundTaskPipeline(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Starts Kiwi for the activity's application, unless it runs there already, and posts the
     * application's CREATE. Called before the activity's own onCreate, so that its lifecycle is
     * heard too.
     */
    public static void start(Activity activity) {
        if (instance == null || instance.application != activity.getApplication()) {
            instance = new Kiwi(activity.getApplication());
            instance.post(new Event(ApplicationEventType.CREATE));
        }
    }

    /**
     * @return the activity in the foreground, or null while none is resumed
     */
    public static Activity getResumedActivity() {
        return instance == null ? null : instance.resumedActivity;
    }

    public void addListener(EventListener listener) {
        List<EventListener> typeListeners = listeners.get(listener.getEventType());
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(listener.getEventType(), typeListeners);
        }
        typeListeners.add(listener);
        typeListeners.sort(Comparator.comparing(EventListener::getPriority));
    }

    private void post(Event event) {
        List<EventListener> typeListeners = listeners.get(event.getType());
        if (typeListeners != null) {
            for (EventListener listener : new ArrayList<>(typeListeners)) {
                listener.onEvent(event);
            }
        }
    }

    void verifyLicense() {
        LicenseVerifier.verify(application, foregroundTaskPipeline);
    }

    /**
     * The command pipeline: it delivers the command's properties to the app store's metrics service.
     */
    void addCommandToPipeline(TrackingCommand command) {
        MetricsService.record(command.properties);
    }

    /**
     * Tears Kiwi down: it hears no more lifecycle, and a later start begins afresh.
     */
    static void tearDown() {
        if (instance != null) {
            instance.application.unregisterActivityLifecycleCallbacks(instance);
            instance = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        liveActivities++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        post(new ActivityEvent(ActivityEventType.RESUME, activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivity = null;
        post(new ActivityEvent(ActivityEventType.PAUSE, activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (--liveActivities == 0) {
            post(new Event(ApplicationEventType.DESTROY));
        }
    }
}
