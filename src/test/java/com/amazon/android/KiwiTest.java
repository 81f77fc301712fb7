/*
 * These Robolectric tests cover the shared Kiwi state through two activities, a game activity and
 * a subtitle video activity. Each test drives activity lifecycles with ActivityController and
 * idles the main looper so posted work runs. It then checks the static MetricsService.records
 * list, the latest AlertDialog and the static Kiwi.instance. Records are cleared before every test
 * because the list is static and would otherwise carry events from one test into the next.
 */
package com.amazon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.amazon.appstore.MetricsService;
import com.amazon.games.tilmorningslight.UnityPlayerOverride;
import com.amazon.games.tilmorningslight.subtitleVideos.SubtitleVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KiwiTest {
    @Before
    public void clearMetrics() {
        // Without this, events from earlier tests in the same JVM would break the exact record
        // lists asserted below.
        MetricsService.records.clear();
    }

    /**
     * Builds a subtitle video activity and runs it through create, start and resume, with the two
     * extras it reads. The tests expect this launch to add one RESUME record while Kiwi is live,
     * and none after Kiwi has been torn down.
     */
    private static ActivityController<SubtitleVideoActivity> video() {
        Intent intent = new Intent().putExtra("videoFile", "v.mp4").putExtra("skipLabel", "Skip");
        return Robolectric.buildActivity(SubtitleVideoActivity.class, intent).setup();
    }

    @Test
    public void launchShowsTheGeneralLicencePromptOnceResumedAndItsButtonFinishes() {
        ActivityController<UnityPlayerOverride> game = Robolectric.buildActivity(UnityPlayerOverride.class)
                .create().start();
        // Idling before resume shows that nothing posted during create and start puts up a dialog;
        // the prompt has to wait for resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("License Error", shadowOf(prompt).getTitle());
        assertFalse(game.get().isFinishing());
        // The test expects a click on the dialog's positive button to finish the game activity.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void pauseAndResumeOfEveryActivityReachTheMetricsService() {
        ActivityController<UnityPlayerOverride> game = Robolectric.buildActivity(UnityPlayerOverride.class).setup();
        // With setup's own resume, this gives RESUME, PAUSE, RESUME for the game, then one RESUME
        // for the video. Launching the second activity is not expected to add a PAUSE record for
        // the game.
        game.pause().resume();
        video();

        List<String> seen = new ArrayList<>();
        for (Map<String, Object> record : MetricsService.records) {
            assertTrue(record.get("Timestamp") instanceof Long);
            seen.add(record.get("EventName") + " " + record.get("ActivityName"));
        }
        String name = UnityPlayerOverride.class.getName();
        assertEquals(List.of("RESUME " + name, "PAUSE " + name, "RESUME " + name,
                "RESUME " + SubtitleVideoActivity.class.getName()), seen);
    }

    @Test
    public void destroyingTheLastActivityTearsKiwiDownAndANewLaunchStartsItAgain() {
        ActivityController<UnityPlayerOverride> game = Robolectric.buildActivity(UnityPlayerOverride.class).setup();
        ActivityController<SubtitleVideoActivity> video = video();
        // Destroying the video first leaves the game alive, so Kiwi.instance must still be set;
        // only after the last activity is destroyed is it expected to be null.
        video.pause().stop().destroy();
        assertTrue(Kiwi.instance != null);
        game.pause().stop().destroy();
        assertNull(Kiwi.instance);

        MetricsService.records.clear();
        // With Kiwi gone, a video launch alone records nothing: only the game activity is expected
        // to bring Kiwi back.
        video();
        assertTrue(MetricsService.records.isEmpty());

        // Resets the shadow dialog state so the check below can only see a dialog made by this
        // relaunch.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(UnityPlayerOverride.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Exactly one record, the new game's RESUME, because records were cleared after the
        // teardown and the video launch added none.
        assertEquals(1, MetricsService.records.size());
    }

    @Test
    public void aTaskHandedOverWhileNoActivityIsResumedRunsOnTheNextResumeOnTheUiThread() {
        ActivityController<UnityPlayerOverride> game = Robolectric.buildActivity(UnityPlayerOverride.class).setup();
        game.pause();
        List<Thread> ranOn = new ArrayList<>();
        // The task is queued while the only activity is paused, so idling the looper must not run
        // it yet.
        Kiwi.instance.foregroundTaskPipeline.add(() -> ranOn.add(Thread.currentThread()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ranOn.isEmpty());

        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with the main looper's thread shows the queued task ran once, on the UI
        // thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), ranOn);
        assertSame(game.get(), Kiwi.getResumedActivity());
    }
}
