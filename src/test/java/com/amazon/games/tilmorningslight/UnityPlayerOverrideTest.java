/*
 * These Robolectric tests cover the game activity's launch, relaunch, resume and memory handling,
 * read mostly through ShadowLog lines and WidgetMaker's static state. Launch data travels as a
 * string extra under DATA. The tests check that it lands in UnityPlayerOverride.intentData and
 * WidgetMaker.getLastKnownIntent, and that a message is sent to the engine only once a WidgetMaker
 * has named a game object. That name is a private static field, so it is reset by reflection
 * before each test; otherwise one test's WidgetMaker could make messages appear in another test.
 */
package com.amazon.games.tilmorningslight;

import static android.content.ComponentCallbacks2.*;
import static android.content.pm.ActivityInfo.*;
import static android.provider.Settings.System.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.util.Log;
import android.view.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerOverrideTest {
    static final String DATA = "com.amazon.games.tilmorningslight.data";

    @Before
    public void forgetGameObject() throws Exception {
        // Reflection is needed because the field is private; WidgetMakerTest calls this same
        // method from its own setup.
        Field name = WidgetMaker.class.getDeclaredField("sUnityWidgetManagerGOName");
        name.setAccessible(true);
        name.set(null, null);
    }

    static Intent intent(String data) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        // A null value leaves the extra out entirely, which the tests use for launches that carry
        // no data.
        return data == null ? i : i.putExtra(DATA, data);
    }

    static ActivityController<UnityPlayerOverride> launch(String data) {
        return Robolectric.buildActivity(UnityPlayerOverride.class, intent(data)).setup();
    }

    /**
     * Returns, in log order, the messages logged under the tag whose text starts with the prefix;
     * an empty prefix keeps them all.
     */
    static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg)
                .filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void launchKeepsDataRegistersAndTellsTheNamedGameObject() {
        launch("a");
        assertEquals("a", WidgetMaker.getLastKnownIntent());
        // A launch with no data sets intentData to null, while the last known intent reads as an
        // empty string. With no game object named yet, neither launch logs a UnitySendMessage
        // line.
        var c = launch(null);
        assertNull(UnityPlayerOverride.intentData);
        assertEquals("", WidgetMaker.getLastKnownIntent());
        assertEquals(List.of(), logs("Unity", "UnitySendMessage"));

        new WidgetMaker(c.get(), "Widgets");
        launch("d");
        assertEquals("d", UnityPlayerOverride.intentData);
        assertEquals("d", WidgetMaker.getLastKnownIntent());
        assertEquals(List.of("UnitySendMessage(Widgets, JavaCallbackOnAppInitiated, d)"),
                logs("Unity", "UnitySendMessage"));

        // Each of the three setups adds one register and one postRequest. The restart after stop
        // adds one more postRequest but no register, which gives the counts 3 and 4.
        c.pause().stop().start();
        String name = UnityPlayerOverride.class.getName();
        assertEquals(Collections.nCopies(3, "register " + name), logs("protocol", ""));
        assertEquals(Collections.nCopies(4, "postRequest " + name), logs("ProtocolBase", ""));
    }

    @Test
    public void relaunchKeepsNewDataAndTellsTheNamedGameObject() {
        var c = launch("a");
        // A relaunch with no data gives an empty string here, even before any WidgetMaker exists.
        c.newIntent(intent(null));
        assertEquals("", WidgetMaker.getLastKnownIntent());

        new WidgetMaker(c.get(), "Widgets");
        Intent b = intent("b");
        c.newIntent(b);
        assertEquals("b", UnityPlayerOverride.intentData);
        // The activity is expected to adopt the new intent, so getIntent returns the very object
        // passed in.
        assertSame(b, c.get().getIntent());
        assertEquals("b", WidgetMaker.getLastKnownIntent());
        c.newIntent(intent(null));
        assertNull(UnityPlayerOverride.intentData);
        assertEquals("", WidgetMaker.getLastKnownIntent());
        // The relaunch with no data still sends a message, with an empty string where the data
        // would be.
        assertEquals(List.of("UnitySendMessage(Widgets, JavaCallbackOnAppReactivated, b)",
                "UnitySendMessage(Widgets, JavaCallbackOnAppReactivated, )"),
                logs("Unity", "UnitySendMessage"));
    }

    @Test
    public void widgetTapReopensTheGameWithItsDataInANewTask() {
        var app = RuntimeEnvironment.getApplication();
        // The broadcast is addressed to the receiver class by name and carries the widget data
        // extra that should become the game's DATA extra.
        app.sendBroadcast(new Intent().setClassName(app, WidgetBroadcastReceiver.class.getName())
                .putExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA", "w"));
        shadowOf(Looper.getMainLooper()).idle();
        var started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerOverride.class.getName(), started.getComponent().getClassName());
        assertEquals("w", started.getStringExtra(DATA));
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, since an activity started from a
        // broadcast receiver has no existing task to join.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void resumeFocusesThePlayerAndAppliesTheRotationRule() {
        var cr = RuntimeEnvironment.getApplication().getContentResolver();
        // With auto-rotate off, the game is expected to ask for fixed landscape and leave the user
        // rotation at 0.
        putInt(cr, ACCELEROMETER_ROTATION, 0);
        var c = Robolectric.buildActivity(UnityPlayerOverride.class, intent(null)).create().start();
        // The content view's first child is taken as the player view that resume should focus.
        View player = ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(player.isFocused());
        c.resume();
        assertTrue(player.isFocused());
        assertEquals(List.of("windowFocusChanged(true)"), logs("Unity", "window"));
        assertEquals(0, getInt(cr, USER_ROTATION, 0));
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());

        putInt(cr, ACCELEROMETER_ROTATION, 1);
        putInt(cr, USER_ROTATION, 0);
        // With auto-rotate on, the same resume path is expected to pick sensor landscape instead.
        c.pause().resume();
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, c.get().getRequestedOrientation());
        assertEquals(0, getInt(cr, USER_ROTATION, 0));
    }

    @Test
    public void restoreFromSavedStateIsReportedOnceOnTheNextResume() {
        Bundle saved = new Bundle();
        // Saves state from a paused launch so the second activity can be created and restored from
        // it.
        launch(null).pause().saveInstanceState(saved).stop();
        var c = Robolectric.buildActivity(UnityPlayerOverride.class, intent(null))
               .create(saved).start().restoreInstanceState(saved);
        // Restoring alone logs nothing; the warning appears on the first resume and not again on a
        // later one.
        assertEquals(0, reports());
        c.resume();
        assertEquals(1, reports());
        c.pause().resume();
        assertEquals(1, reports());
    }

    private static long reports() {
        // Counts warnings under the widget tag that mention collecting memory, the line a restore
        // is expected to log.
        return ShadowLog.getLogsForTag("AGS_HeroWidget").stream()
                .filter(i -> i.type == Log.WARN && i.msg.contains("collecting memory")).count();
    }

    @Test
    public void trimMemoryIsLoggedFromBackgroundUp() {
        UnityPlayerOverride a = launch(null).get();
        for (int level : new int[] {TRIM_MEMORY_COMPLETE, TRIM_MEMORY_MODERATE,
                TRIM_MEMORY_BACKGROUND, TRIM_MEMORY_UI_HIDDEN}) {
            a.onTrimMemory(level);
        }
        // TRIM_MEMORY_UI_HIDDEN is the lowest of the four levels and produces no TRIM_MEMORY line.
        // The three higher levels each log once, in call order, and the mixed-case Moderate and
        // Background spellings are matched exactly as logged.
        assertEquals(List.of("TRIM_MEMORY_COMPLETE", "TRIM_MEMORY_Moderate", "TRIM_MEMORY_Background"),
                logs("AGS_HeroWidget", "TRIM_MEMORY"));
    }
}
