/*
 * These Robolectric tests cover the subtitle video activity, started through its static
 * PlaySubtitleMovie entry and played by ShadowMediaPlayer as a 5000 ms clip. Each media player is
 * recorded as it is created, so players.get(n) is the nth player made in a test. A data source
 * read from a file descriptor becomes the first three bytes at that spot, which tells whether the
 * video came from the expansion zip or from the app's assets. Subtitles are shown by a real timer
 * thread, so checks poll with sleeps while idling the main looper. Each test ends by running the
 * clip to completion.
 */
package com.amazon.games.tilmorningslight.subtitleVideos;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.amazon.games.tilmorningslight.R;
import java.io.*;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SubtitleVideoActivityTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final List<android.media.MediaPlayer> players = new ArrayList<>();
  private ActivityController<SubtitleVideoActivity> ctl;

  @Before
  public void setUp() {
    // Every clip lasts 5000 ms and is prepared with no delay, unless a test sets its own provider.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
    // a player's data source reads as the first 3 bytes its descriptor points at
    DataSource.setFileDescriptorTransform(SubtitleVideoActivityTest::at);
    ShadowEnvironment.addExternalDir("sd"); // the device's storage, where the OBB folder is
    // Removes anything an earlier test left in the OBB folder, so only expansion files made in
    // this test can be found.
    for (File f : app.getObbDir().listFiles()) f.delete();
  }

  @After
  public void endVideos() { // completion stops subtitle timers and forgets any saved position
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
  }

  @Test
  public void playSubtitleMovieShowsFullScreenWithSkipHiddenAndLabelled() {
    SubtitleVideoActivity a = play("");
    // Masking with FLAG_FULLSCREEN leaves a nonzero value only when the window's flags include it.
    assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    assertEquals(View.GONE, a.skipButton.getVisibility());
    assertEquals("Skip", a.skipButton.getText().toString());
    // auto-rotate is off: the activity asks for landscape, and the user's rotation setting stays
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION, 0));
  }

  @Test
  public void videoAndSubtitlesFromExpansionZipElseFromApkAssets() throws Exception {
    // The entries are stored uncompressed, so each entry's bytes sit unchanged at an offset inside
    // the zip, where at() reads the video as "obb".
    File main = obb("main.1", ZipEntry.STORED, "assets/v.mp4", "obb",
        "assets/SubtitleTracks/en/s.srt", "1\n00:00:00,000 --> 00:00:01,000\nobb\n");
    await(play("s.srt"), "obb");
    assertEquals(DataSource.toDataSource("obb"), shadowOf(players.get(0)).getDataSource());
    // Deleting the zip makes the second launch fall back to the assets, whose video reads as "apk"
    // and whose subtitles show "Zero".
    assertTrue(main.delete());
    await(play("s.srt"), "Zero");
    assertEquals(DataSource.toDataSource("apk"), shadowOf(players.get(1)).getDataSource());
  }

  @Test
  public void subtitlesShownAtStartClearedAtEndWithoutTags() throws Exception {
    SubtitleVideoActivity a = play("s.srt");
    // The screen is expected to show the first cue from 0 until just before 500 ms, then nothing
    // until 1000 ms, then the second cue until 2000 ms. At a cue's exact end position the text is
    // already cleared.
    int[] at = {0, 499, 500, 999, 1000, 1999, 2000}; // play positions, ms
    String[] shown = {"Zero", "Zero", "", "", "Hello\nworld", "Hello\nworld", ""};
    for (int i = 0; i < at.length; i++) {
      // each new text's frame moves the clock 15 ms: go by the player's position
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(at[i] - players.get(0).getCurrentPosition()));
      await(a, shown[i]);
    }
    // Zero's time line is malformed: logged, and the cue taken at 0
    assertTrue(ShadowLog.getLogsForTag("SubtitleVideoActivity").stream().anyMatch(l -> l.msg.contains("malformed")));
    SubtitleVideoActivity b = play(""); // no .srt name: no subtitles, and the video plays
    assertTrue(players.get(1).isPlaying());
    assertEquals("", text(b));
  }

  @Test
  public void touchSkipCompletionBackAndPauseResume() {
    SubtitleVideoActivity a = play("");
    // Back is expected to be ignored, so the activity stays open.
    a.onBackPressed();
    assertFalse(a.isFinishing());
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    int at = players.get(0).getCurrentPosition();
    // Pausing and resuming makes a new player, players.get(1), which is expected to continue from
    // the position the first player had reached and keep playing.
    ctl.pause().resume();
    shadowOf(getMainLooper()).idle();
    assertEquals(at, players.get(1).getCurrentPosition());
    assertTrue(players.get(1).isPlaying());
    // The 1000 ms already played plus 4000 ms more reach the 5000 ms end, and completion finishes
    // the activity.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
    assertTrue(a.isFinishing());
    SubtitleVideoActivity b = play(""); // completion forgot the position
    assertEquals(0, players.get(2).getCurrentPosition());
    // A touch on the video reveals the skip button, and lifting a touch on that button finishes
    // the activity.
    b.findViewById(R.id.videoView).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
    assertEquals(View.VISIBLE, b.skipButton.getVisibility());
    b.skipButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    assertTrue(b.isFinishing());
    b.HideSkipButton(); // what the touch's 4 s Timer calls: done now, it won't fire into a later test
  }

  @Test
  public void backgroundedWhilePreparingPlaysOnReturn() {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 100)); // prepared after 100 ms
    play("");
    ctl.pause();
    // Reports the surface as gone while the activity is paused and made again after resume, as
    // when the app is sent to the background mid-preparation.
    surface(false);
    ctl.stop().restart().resume();
    surface(true);
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    // players.get(1) is the player made on return; once its 100 ms preparation ends, it is
    // expected to start playing with no further calls.
    assertTrue(players.get(1).isPlaying());
  }

  private SubtitleVideoActivity play(String sub) {
    // A plain activity acts as the caller, so the intent that PlaySubtitleMovie starts can be
    // caught and replayed into a controller.
    Activity root = Robolectric.buildActivity(Activity.class).setup().get();
    SubtitleVideoActivity.PlaySubtitleMovie(root, "v.mp4", sub, "en/", "Skip");
    Intent started = shadowOf(root).getNextStartedActivity();
    assertEquals(SubtitleVideoActivity.class.getName(), started.getComponent().getClassName());
    ctl = Robolectric.buildActivity(SubtitleVideoActivity.class, started).setup();
    // setup alone reports no surface, so the player gets one only here; the idle that follows lets
    // it prepare and start.
    surface(true);
    shadowOf(getMainLooper()).idle();
    return ctl.get();
  }

  /** The video's surface made or gone, as the device reports it. */
  private void surface(boolean created) {
    ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) ctl.get().findViewById(R.id.videoView)).getFakeSurfaceHolder();
    // Iterates over a copy, so a callback that adds or removes callbacks does not disturb the
    // loop.
    for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
      if (created) c.surfaceCreated(h); else c.surfaceDestroyed(h);
    }
  }

  /** Waits for the real subtitle timer (a tick each 100 ms) to show the text, and for it to stay. */
  private static void await(Activity a, String expected) throws InterruptedException {
    // Polls up to 500 times at 10 ms intervals, about 5 s in all, for the timer thread to post the
    // expected text.
    for (int i = 0; i < 500 && !expected.equals(text(a)); i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
    Thread.sleep(300); // the player's clock stands still: no later cue may come
    shadowOf(getMainLooper()).idle();
    assertEquals(expected, text(a));
  }

  private static String text(Activity a) {
    return ((TextView) a.findViewById(R.id.txtDisplay)).getText().toString();
  }

  private static MotionEvent touch(int action) {
    return MotionEvent.obtain(0, 0, action, 1, 1, 0);
  }

  private File obb(String kind, int method, String... entries) throws IOException {
    File f = new File(app.getObbDir(), kind + "." + app.getPackageName() + ".obb");
    try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
      // Entries are taken two at a time, as an entry name followed by its content.
      for (int i = 0; i < entries.length; i += 2) {
        byte[] b = entries[i + 1].getBytes(UTF_8);
        ZipEntry e = new ZipEntry(entries[i]);
        // ZipOutputStream needs the CRC and size of a STORED entry before putNextEntry, so both
        // are computed from the bytes first.
        e.setMethod(method);
        CRC32 crc = new CRC32();
        crc.update(b);
        e.setCrc(crc.getValue());
        e.setSize(b.length);
        z.putNextEntry(e);
        z.write(b);
      }
    }
    return f;
  }

  private static String at(FileDescriptor fd, long offset) {
    // Three bytes are enough to tell this test's sources apart, such as "obb" and "apk".
    ByteBuffer b = ByteBuffer.allocate(3);
    try {
      // The positional read leaves the channel's position unchanged; a file shorter than three
      // bytes leaves zero bytes at the end of the string.
      new FileInputStream(fd).getChannel().read(b, offset);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return new String(b.array(), UTF_8);
  }
}
