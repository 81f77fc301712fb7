/*
 * Plays one video full screen in landscape and shows timed SRT subtitles over it. A caller starts
 * it through PlaySubtitleMovie, which passes the file names and skip label as intent extras;
 * onCreate reads them and registers for surface callbacks, and surfaceCreated builds the
 * MediaPlayer. setPlayerDataSource opens the video from the expansion archive or the APK assets,
 * copies and parses the subtitle file into a time-sorted list, then prepares asynchronously;
 * onPrepared starts a 100 ms timer that walks that list against the playback position and posts
 * text to the UI thread. Pausing releases the player and keeps its position in a static field so a
 * rebuilt player can seek back, while completion or the skip button releases it and finishes the
 * activity.
 */
package com.amazon.games.tilmorningslight.subtitleVideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.games.tilmorningslight.R;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This implements the video activity, and controls timing and display of subtitles for the video
 * if available.  The UI is very minimal - no controls currently, and playback always full frame.
 * 
 * To run a video, call the PlaySubtitleMovie function as a static member.  Be sure to implement
 * the releveant interface variables in the intent.
 */
public class SubtitleVideoActivity extends Activity
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
               MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnTouchListener
{

  private static final String TAG = "SubtitleVideoActivity";


  /**
   * Hidden until the video is touched; lifting a finger off it releases the player and finishes
   * the activity.
   */
  Button skipButton;

  /**
   * Created in surfaceCreated or onResume and set to null by KillPlayer; read from the subtitle
   * timer thread as well as the UI thread.
   */
  private MediaPlayer player;

  private TextView txtDisplay;
  private VideoView videoView;

  /**
   * True once a data source has been set; PlayVideo only calls setPlayerDataSource while this is
   * false, and KillPlayer clears it.
   */
  private boolean playerIsValid = false;


  /**
   * Show and clear events sorted by time, built by parseSRT; it stays null without an .srt file,
   * and then onPrepared starts no subtitle timer.
   */
  private ArrayList<TimedTextEvent> textLineup;

  //---  Video/Subtiltle parameters
  private String videoFile = "";

  /**
   * Subtitles load only when this contains ".srt"; the name is also used for the local copy in the
   * app's files directory.
   */
  private String subtitleFile = "";
  /**
   * Concatenated directly between "SubtitleTracks/" and the file name, so a non-empty value needs
   * its own trailing slash.
   */
  private String subtitleSubDir = "";
  private String skipLabel = "";

  //---


  final long secondsToMillseconds = 1000;
  /**
   * Used by CalculateTime, so one hour is 3,600,000 ms.
   */
  final long minutesToMillseconds = secondsToMillseconds * 60;
  final long hoursToMillseconds = minutesToMillseconds * 60;


  /**
   * Scheduled every 100 ms on the Timer's own thread; it only forwards to onTimerCallback.
   */
  public class SubtitleTracker extends TimerTask
  {
    public SubtitleVideoActivity activity;
    public void run()
    {
      activity.onTimerCallback();
    }
  }


  /**
   * The extra keys must match the ones onCreate reads back; a null subFile, or one without ".srt",
   * plays the video with no subtitles.
   */
  public static void PlaySubtitleMovie(Activity root, String vidFile, String subFile, String subSubdir, String skipLabel)
  {
    Intent movieIntent = new Intent(root, SubtitleVideoActivity.class);
    movieIntent.putExtra("videoFile", vidFile);
    movieIntent.putExtra("subtitleSubDir", subSubdir);
    movieIntent.putExtra("subtitleFile", subFile);
    movieIntent.putExtra("skipLabel", skipLabel);
    root.startActivity(movieIntent);
  }

  //-----

  private Timer subtitleTimer;
  private Timer skipTimer;

  private int currentSubtitle = 0;

  /**
   * Static, so it outlives a single activity instance; onPrepared only seeks for values above 0,
   * so -1 means start from the beginning.
   */
  private static int savedVideoPosition = -1;

  /**
   * index holds the SRT cue number, or -1 for the generated clear events; eventTime is in ms of
   * playback, and text "" blanks the display.
   */
  public class TimedTextEvent
  {
    public int index = -1;
    public long eventTime = 0;
    public String text;
  }



  /**
   * Posted through runOnUiThread because the timer thread may not touch views.
   */
  public class UpdateUIEvent implements Runnable
  {
    TextView display;
    String text;

    public void run()
    {
      display.setText(text);
    }
  }


  //----------------------------------------- Interface members -----------------------------------------

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // A fresh player is built every time the surface appears, and it must get the display before
    // prepareAsync so frames draw on this VideoView.
    player = new MediaPlayer();
    player.setDisplay(videoView.getHolder());
    PlayVideo();

    surfaceExists = true;
  }

  /**
   * Listeners are registered every time because the player is newly created; the data source is
   * skipped if one is already set.
   */
  void PlayVideo()
  {
    try
    {
      // Create callbacks.
      player.setOnCompletionListener(this);
      player.setOnErrorListener(this);
      player.setOnPreparedListener(this);

      if(!playerIsValid)
        setPlayerDataSource();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }

  void setPlayerDataSource()
  {
    AssetFileDescriptor assetFd = null;
    try
    {
      // Tries the expansion archive with main version 1 and patch version 0; if that throws, it
      // falls back to the APK's own assets.
      ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile( getApplicationContext(), 1, 0 );

      // Inside the archive files live under "assets/", while the APK fallback uses the bare name.
      assetFd = expansionFile.getAssetFileDescriptor("assets/" + videoFile);
    }
    catch(Exception e)
    {
      try
      {
        Log.w(TAG, "Could not load expansion archive!  Loading from APK.");
        assetFd = getAssets().openFd(videoFile);
      }
      catch(Exception e2)
      {
        Log.e(TAG, "Could not load descriptor!");
        e2.printStackTrace();
      }
    }

    try
    {
      // The offset and length are needed because the asset is a slice of a larger file; the
      // descriptor is closed once the player has it.
      player.setDataSource(assetFd.getFileDescriptor(),
          assetFd.getStartOffset(), assetFd.getLength());
      closeStreams(assetFd);
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      playerIsValid = true;

      //-----
      if(subtitleFile != null && subtitleFile.contains(".srt"))
      {
        FileInputStream subFile = getSubtitleFile("SubtitleTracks/" + subtitleSubDir + subtitleFile);

        if(subFile != null)
        {
          parseSRT(subFile);
          closeStreams(subFile);
        }
      }

      // Returns at once; playback begins in onPrepared.
      player.prepareAsync();
    }
    catch(Exception e) 
    {
      e.printStackTrace();
      // Any failure while setting up releases the player and closes the activity.
      KillPlayer();
      finish();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height)
  {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // Only records the state; the player is released in onPause, not here.
    surfaceExists = false;
  }

  /**
   * Requires a non-null player, because isPlaying is called first; afterwards a new player has to
   * be built before PlayVideo.
   */
  void KillPlayer()
  {
    if(player.isPlaying())
      player.stop();

    player.release();
    player = null;
    playerIsValid = false;

    // Read once: the timer thread may null the field between a check and the cancel.
    Timer timer = subtitleTimer;
    if(timer != null)
    {
      timer.cancel();
      timer.purge();
      subtitleTimer = null;
    }
  }


  /**
   * The skip button shrinks on down and skips on up; touches elsewhere react only to down. Every
   * handled touch is consumed, and nothing happens once the player is gone.
   */
  public boolean onTouch(View v, MotionEvent e)
  {
    boolean returnValue = false;

    //-----
    if(player != null)
    {
      if(v == skipButton)
      {
        if(e.getActionMasked() == MotionEvent.ACTION_UP)
        { // On click, skip the video.
          skipButton.animate().scaleX(1.0f);
          skipButton.animate().scaleY(1.0f);
          skipButton.animate().setDuration(100);

          KillPlayer();
          // Reset so a later showing starts from the beginning.
          savedVideoPosition = -1;
          finish();
        }
        else if(e.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
          skipButton.animate().scaleX(0.75f);
          skipButton.animate().scaleY(0.75f);
          skipButton.animate().setDuration(100);
        }

        returnValue = true;
      }
      else
      {
        if(e.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
          // The button is GONE only after a fade-out ends, so repeated touches while it is visible
          // don't replay the fade-in.
          if(skipButton.getVisibility() == View.GONE)
          {
            skipButton.setVisibility(View.VISIBLE);

            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(500);
            fadeIn.setFillAfter(true);

            skipButton.startAnimation(fadeIn);
          }

          // Restart the timer that hides the skip button.
          if(skipTimer == null)
          {
            skipTimer = new Timer();
            SkipTimeout st = new SkipTimeout();
            st.activity = this;
            skipTimer.schedule(st, 4000);
          }
          else
          {
            // Cancelling the pending timer and scheduling a new one restarts the 4000 ms countdown
            // from this touch.
            skipTimer.purge();
            skipTimer.cancel();

            skipTimer = new Timer();
            SkipTimeout st = new SkipTimeout();
            st.activity = this;
            skipTimer.schedule(st, 4000);
          }

          returnValue = true;
        }
      }
    }

    return returnValue;
  }


  // Fade out the skip button after the timer callback elapses.
  public class SkipTimeout extends TimerTask
  {
    public SubtitleVideoActivity activity;
    public void run()
    {
      activity.HideSkipButton();
    }
  }

  /**
   * Runs from the skip timer's thread, so the work is moved onto the UI thread; clearing skipTimer
   * makes the next touch build a new one.
   */
  public void HideSkipButton()
  {
    runOnUiThread(new Runnable()
    { 
      public void run()
      {
        if(skipTimer != null)
        {
          skipTimer.cancel();
          skipTimer.purge();
          skipTimer = null;
        }

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationEnd(Animation arg0) {
            // setFillAfter keeps the button at zero alpha until this hides it, and onTouch checks
            // GONE before fading it back in.
            skipButton.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationStart(Animation animation) {
          }
        });

        skipButton.startAnimation(fadeOut);
      }
    });
  }

  //------------------------------------------ Interface members ---------------------------------------------

  private void onPauseSubtitleVideoActivity()
  {
    // If the player is still preparing, isPlaying is false and the earlier saved position is kept.
    super.onPause();
    // The player is released, and its position saved if it was playing (not still preparing).
    // onResume or surfaceCreated then rebuilds the player and onPrepared seeks back.
    if(playerIsValid)
    {
      if(player.isPlaying())
        savedVideoPosition = player.getCurrentPosition();
      KillPlayer();
    }
  }

  private void onResumeSubtitleVideoActivity()
  {
    super.onResume();
    // Without a surface, surfaceCreated will build the player later, so nothing is done here.
    if(!surfaceExists) return;

    // Sometimes the player is null on resume here.  In that case,
    // try a restart.
    Log.w(TAG, "[SubtitleVideoActivity] onResume called.");
    if(player == null && !playerIsValid)
    {
      Log.w(TAG, "[SubtitleVideoActivity] ONRESUME:: player is null, recreate player");
      if(videoView != null)
      { 
        player = new MediaPlayer();
        player.setDisplay(videoView.getHolder());
        PlayVideo();
      }

      if(player == null)
      {
        Log.w(TAG, "[SubtitleVideoActivity] ONRESUME:: could not restart player.");
      }
    }
  }


  // -----------------------------------------------------------------------------------------------------


  private FileInputStream getSubtitleFile(String filename)
  {
    // Copy the subtitle file into a local file so it can be reopened as a file stream.
    File local = getFileStreamPath(subtitleFile);
    // If both sources fail, gameData stays null and copyFile throws, which takes the catch: the
    // player is released, the activity finishes and null is returned.
    InputStream gameData = null;
    OutputStream gameDataOut = null;

    try
    {
      ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile( getApplicationContext(), 1, 0 );
      gameData = expansionFile.getInputStream("assets/" + filename);
    }
    catch(Exception e)
    {
      try
      {
        Log.w(TAG, "Could not load expansion archive!  Loading from APK.");
        gameData = getAssets().open(filename);
      }
      catch(Exception e2)
      {
        Log.e(TAG, "Could not load archive stream.");
        e2.printStackTrace();
      }
    }

    try
    {
      // false overwrites any copy left from an earlier run.
      gameDataOut = new FileOutputStream(local, false);
      copyFile(gameData, gameDataOut);

      // If we get here, then local can be re-opened safely.
      return new FileInputStream(local);
    }
    catch(Exception e)
    {
      e.printStackTrace();

      KillPlayer();
      finish();
      return null;
    } 
    finally
    {
      // Closes the source and the written copy in every case; the returned stream is separate and
      // the caller closes it.
      closeStreams(gameData, gameDataOut);
    }
  }

  /**
   * Copies in 1024-byte chunks, writing only the count each read returns, until read gives -1.
   */
  private void copyFile(InputStream in, OutputStream out) throws IOException
  {
    byte[] buffer = new byte[1024];
    int read;
    while((read = in.read(buffer)) != -1)
    {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Null entries are skipped, and a close that throws is logged without stopping the others.
   */
  private void closeStreams(Closeable... streams)
  {
    if(streams != null)
    {
      for(Closeable stream : streams)
      {
        if(stream != null)
        {
          try
          {
            stream.close();
          }
          catch(IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  //----- Subtitle parsing code.

  private void parseSRT(FileInputStream file)
  {
    // A number line starts a cue, an arrow line sets its start and adds a clear event at the end
    // time, and other lines gather text up to a blank line. Example: "1", "00:00:01,500 -->
    // 00:00:03,000", "Hello" yields "Hello" at 1500 ms and "" at 3000 ms.
    textLineup = new ArrayList<TimedTextEvent>();
    StringBuilder sb = new StringBuilder();
    TimedTextEvent currEvent = null;

    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(file, "utf8"));

      String currLine = "";
      while((currLine = reader.readLine()) != null)
      {
        // A byte-order mark is not whitespace, so trim keeps it.
        currLine = currLine.replace("\uFEFF", "").trim();

        // If the line is the index:
        if(CheckIndex(currLine))
        {
          currEvent = new TimedTextEvent();
          textLineup.add(currEvent);
          currEvent.index = Integer.parseInt(currLine);
        }
        else if(currLine.contains("-->"))
        {
          // times[0] is the start and times[1], if present, the end.
          String[] times = currLine.split("-->");
          currEvent.eventTime = CalculateTime(times[0].trim());

          if(times.length > 1)
          {
            TimedTextEvent cancelText = new TimedTextEvent();
            cancelText.text = "";
            cancelText.eventTime = CalculateTime(times[1].trim());
            textLineup.add(cancelText);
          }
        }
        else if(currLine.trim().length() > 0)
        {
          currLine = currLine.trim();
          // Strips markup enclosed in angle brackets or braces, such as <i> and </i>, before the
          // text is stored.
          String pattern = "[<|\\{][^>|\\^}]*[>|\\}]";

          if(currLine.length() > 0)
          {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(currLine);

            currLine = m.replaceAll("").trim();
            sb.append(currLine);

            // Reads ahead through the cue's remaining lines, joining them with newlines, and
            // consumes the blank line that ends it.
            while((currLine = reader.readLine()) != null && currLine.trim().length() > 0)
            {
              currLine = currLine.trim();
              m = p.matcher(currLine);
              currLine = m.replaceAll("");

              sb.append("\n");
              sb.append(currLine.trim());
            }

            // The gathered text goes to the most recently numbered cue.
            currEvent.text = sb.toString();
            sb.setLength(0);
          }
        }

      }
    }
    catch(Exception e)
    {
      // Parsing stops at the first exception, but the events read so far are kept and still
      // sorted.
      Log.e(TAG, "Could not parse the SRT past this point.", e);
    }

    // Sorting interleaves clear events with the next cues; the sort is stable, so if cue 1 ends
    // and cue 2 starts at 3000 ms, the clear (added first) still runs before cue 2's text.
    Collections.sort(textLineup, new Comparator<TimedTextEvent>(){
      @Override
      public int compare(TimedTextEvent object0, TimedTextEvent object1) {
        Long time0 = object0.eventTime;
        Long time1 = object1.eventTime;

        return time0.compareTo(time1);
      }});
  }

  /**
   * True for any line Integer.parseInt accepts, such as "12" or "-3", and such a line always
   * starts a new cue.
   */
  boolean CheckIndex(String str)
  {
    boolean returnValue = false;
    try
    {
      Integer.parseInt(str);
      returnValue = true;
    }
    catch(Exception e){}

    return returnValue;
  }

  /**
   * Example: "01:02:03,250" gives 3,600,000 + 120,000 + 3,000 + 250 = 3,723,250 ms.
   */
  private long CalculateTime(String input)
  {
    long returnTime = 0;

    String[] parts = input.split(":");
    // Anything other than h:m:s of numbers yields 0 after logging, so a malformed cue fires at the
    // very start of the video.
    if(parts.length != 3)
    {
      Log.e(TAG, "Cannot parse timing information in the SRT.  Is it malformed?");
    }
    else try
    {
      int hours = Integer.parseInt(parts[0]);
      int minutes = Integer.parseInt(parts[1]);
      parts[2] = parts[2].replace(",", ".");
      float svals = Float.parseFloat(parts[2]);
      // The fractional seconds, such as 0.25 from 3.25, become the millisecond part.
      float ssub = svals % 1.0f;

      int seconds = (int)Math.floor(svals);
      int millies = (int)Math.floor(ssub * 1000.0f);

      returnTime = 
          hours * hoursToMillseconds +
          minutes * minutesToMillseconds +
          seconds * secondsToMillseconds +
          millies;
    }
    catch(NumberFormatException e)
    {
      Log.e(TAG, "Cannot parse timing information in the SRT.  Is it malformed?");
    }

    return returnTime;
  }

  /**
   * Runs on the timer thread and fires at most one event per 100 ms tick, so events closer
   * together than that each wait for a tick.
   */
  public void onTimerCallback()
  { 
    // Either the player has been nulled, or is invalid.
    if(player == null || !playerIsValid)
    {
      Log.e(TAG, "No player found, or player invalid.");
      Timer timer = subtitleTimer;
      if(timer != null)
      {
        timer.cancel();
        timer.purge();
        subtitleTimer = null;
      }
      return;
    }

    try
    {
      long currentTime = player.getCurrentPosition();
      // Past the last event the timer stops and the display is blanked.
      if(currentSubtitle >= textLineup.size())
      {
        // At the end of the sub file.  Stop the timer.
        Log.w(TAG, "Hit the end of the subtitle file");
        subtitleTimer.cancel();
        UpdateUIEvent event = new UpdateUIEvent();
        event.display = txtDisplay;
        event.text = "";
        runOnUiThread(event);
      }
      else
      {
        // If the time is past the start time for a timing event, update the text block.
        TimedTextEvent subtitle = textLineup.get(currentSubtitle);

        if(currentTime >= subtitle.eventTime)
        {
          UpdateUIEvent event = new UpdateUIEvent();
          event.display = txtDisplay;
          event.text = subtitle.text;
          runOnUiThread(event);

          // currentSubtitle only moves forward, one event per tick.
          currentSubtitle = currentSubtitle + 1;
        }
      }
    }
    catch(Exception e)
    { 
    }
  }


  //----------------------------------------- Interface members -----------------------------------------

  @Override
  public void onPrepared(MediaPlayer mp)
  {
    //-----
    if(textLineup != null && textLineup.size() > 0)
    {
      // The first check comes 100 ms after preparing, then every 100 ms.
      SubtitleTracker subTimer = new SubtitleTracker();
      subTimer.activity = this;
      subtitleTimer = new Timer();
      subtitleTimer.scheduleAtFixedRate(subTimer, 100L, 100L);
    }

    //-------------------

    if(savedVideoPosition > 0)
    {
      // Restores the position onPause saved before the previous player was released.
      if(player.getCurrentPosition() != savedVideoPosition)
        player.seekTo(savedVideoPosition);
    }

    player.setScreenOnWhilePlaying(true);
    player.setLooping(false);
    player.start();
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    Log.e(TAG, "Error: " + mp + " what: " + what + " extra: " + extra);
    // Returning false makes MediaPlayer call onCompletion, which releases the player and finishes
    // the activity.
    return false;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    KillPlayer();
    savedVideoPosition = -1;
    finish();
  }

  //----------------------------------------- Interface members -----------------------------------------

  @Override
  public void onBackPressed() {

    // The back key is ignored; only the skip button or the end of the video leaves.
    return;
  }

  //-----------------------------------------------------------------------------------------------------

  //------------------------------------------ Activity-ness --------------------------------------------
  @Override
  public void onConfigurationChanged(Configuration newConfig) 
  {
    super.onConfigurationChanged(newConfig);
  }

  private boolean surfaceExists = false;
  private void onCreateSubtitleVideoActivity(Bundle savedInstanceState) 
  {
    // Window features must be requested before content is set, so this comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Force landscape orientation.
    if(Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
    {
      // With auto-rotate on, either landscape direction follows the sensor; otherwise the
      // orientation is fixed.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    else
    { 
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.video_activity);

    Bundle extras = getIntent().getExtras();
    // Needs the extras set by PlaySubtitleMovie; getExtras returns null without them.
    videoFile = extras.getString("videoFile");
    subtitleFile = extras.getString("subtitleFile");
    subtitleSubDir = extras.getString("subtitleSubDir");

    // Subtitle data prep.
    txtDisplay = (TextView) findViewById(R.id.txtDisplay);
    if(txtDisplay == null)
    {
      Log.w(TAG, "No text display set!");
    }
    txtDisplay.setText("");

    videoView = (VideoView) findViewById(R.id.videoView);
    if(videoView == null)
    {
      Log.w(TAG, "No video surface set!");
    }
    videoView.setOnTouchListener(this);


    // Skip button
    skipLabel = extras.getString("skipLabel");
    skipButton = (Button) findViewById(R.id.skipButton);
    skipButton.setText(skipLabel);
    skipButton.setVisibility(View.GONE);
    skipButton.setOnTouchListener(this);


    // The player is created once the surface exists.
    SurfaceHolder holder = videoView.getHolder();
    holder.setKeepScreenOn(true);
    // Registering the callback is what later triggers surfaceCreated and so builds the player.
    holder.addCallback(this);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean isIntercepted = false;

    if(!isIntercepted) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // All of the setup is in onCreateSubtitleVideoActivity, which also calls super.onCreate.
    onCreateSubtitleVideoActivity(savedInstanceState);
  }

  @Override
  public Dialog onCreateDialog(int id) {
    boolean isIntercepted = false;
    Dialog dialog = null;

    if(isIntercepted) {
      return dialog;
    } else {
      return super.onCreateDialog(id);
    }
  }

  @Override
  public Dialog onCreateDialog(int id, Bundle args) {
    boolean isIntercepted = false;
    Dialog dialog = null;

    if(isIntercepted) {
      return dialog;
    } else {
      return super.onCreateDialog(id, args);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The private method calls super.onPause before releasing the player.
    onPauseSubtitleVideoActivity();
  }

  @Override
  public void onResume() {
    // The private method calls super.onResume before checking whether the player needs rebuilding.
    onResumeSubtitleVideoActivity();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
