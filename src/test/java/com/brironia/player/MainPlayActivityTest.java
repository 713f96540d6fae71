/*
 * Drives MainPlayActivity in landscape, opened by an ACTION_VIEW intent on a two-minute file that
 * Robolectric's ShadowMediaPlayer plays. The @Before method registers the file's media info.
 * start() builds the activity, keeps the decoder's shadow, finds the VideoPlayerView and tells its
 * surface callbacks that a surface exists. idle and until move the main looper on, waiting first
 * for work done on other threads, and drag sends a down, five moves and an up. The tests cover
 * loading, play and pause, the seek bar, tap and drag gestures, completion and replay, error
 * screens, choosing and remembering another player, the clock, the battery icon and saved resume
 * positions.
 */
package com.brironia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainPlayActivityTest {
    /**
     * One URI serves as the key for media info, open errors and the play history preferences.
     */
    static final Uri MOVIE = Uri.parse("file:///sdcard/movie.mp4");
    /**
     * Set before each test so a test can schedule errors on it before calling start().
     */
    ShadowMediaPlayer.MediaInfo media;
    ShadowMediaPlayer decoder;
    ActivityController<MainPlayActivity> controller;
    MainPlayActivity activity;
    VideoPlayerView view;

    @Before
    public void giveTheFileTwoMinutes() {
        // 120000 ms of media, shown as 02:00, with a 500 ms preparation delay.
        media = new ShadowMediaPlayer.MediaInfo(120000, 500);
        // Keyed the way the player's data source is expected to resolve from a context and URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), MOVIE, null), media);
    }

    /** Another app opens the file; then the window gives the video its surface. */
    void start() {
        // Keeps the shadow of each MediaPlayer as it is created; after a second start() it refers
        // to the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder = shadow);
        // setup() takes the activity through create, start and resume with the view intent.
        controller = Robolectric.buildActivity(MainPlayActivity.class, new Intent(Intent.ACTION_VIEW, MOVIE)).setup();
        activity = controller.get();
        View v = activity.findViewById(R.id.btn_play);
        // Walks up from the play button until the enclosing VideoPlayerView.
        while (!(v instanceof VideoPlayerView)) {
            v = (View) v.getParent();
        }
        view = (VideoPlayerView) v;
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view.videoPlayer)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so every registered callback is told one was
        // created, as the window would.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** SystemMediaPlayer seeks on threads of its own, so a seek is let land first. */
    static void idle(int seconds) throws InterruptedException {
        // Waits up to 5 s for a pending seek to finish before the virtual clock moves.
        until(() -> !PlayerManager.getInstance().seekPending);
        // Advances the main looper's clock, running the tasks that fall due and the player's
        // progress with them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the looper until the worker threads' effect shows, up to 5 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Ends quietly at the time limit; the caller's next assertion then reports the failure.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void drag(View target, float x0, float y0, float x1, float y1) {
        // All events share the down time t; moves come at 20 ms steps and the up at 120 ms.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Move i lies i fifths of the way: from x 0 to 100 the moves land at 20, 40, 60, 80 and
        // 100. With equal start and end points the gesture is a 120 ms tap.
        for (int i = 1; i <= 5; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    View gestures() {
        // Gestures are read by the view holding the video surface.
        return (View) view.videoPlayer.getParent();
    }

    static ResolveInfo otherPlayer() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Package and class must match the component expected to be started.
        info.activityInfo.packageName = "org.other.player";
        info.activityInfo.name = "org.other.player.Play";
        info.nonLocalizedLabel = "Other Player";
        return info;
    }

    @Test
    public void startShowsLoadingThenPlaysAndTheBarMoves() throws Exception {
        start();
        // The loading view shows while the 500 ms preparation runs.
        assertEquals(View.VISIBLE, view.networkView.getVisibility());
        idle(2);
        assertTrue(view.videoPlayer.isPlaying());
        assertEquals(View.GONE, view.networkView.getVisibility());
        assertEquals("02:00", view.durationText.getText().toString());
        idle(2);
        // The 500 ms preparation takes part of the four idle seconds, so the clock reads 00:03,
        // not 00:04.
        assertEquals("00:03", view.currentPositionText.getText().toString());
        assertEquals(25, view.progressBar.getProgress());
    }

    @Test
    public void playPauseAndSeekBarDrag() throws Exception {
        start();
        idle(2);
        view.playButton.performClick();
        // Pausing takes effect off the main thread, so the test waits for the decoder's PAUSED
        // state.
        until(() -> decoder.getState() == ShadowMediaPlayer.State.PAUSED);
        idle(2);
        String pausedAt = view.currentPositionText.getText().toString();
        idle(2);
        // The position must not move over two seconds while paused.
        assertEquals(pausedAt, view.currentPositionText.getText().toString());
        view.playButton.performClick();
        idle(1);
        assertTrue(view.videoPlayer.isPlaying());

        View bar = view.progressBar;
        // Track width without padding; the drag runs from its left edge to its middle.
        float left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        drag(bar, left + 1, bar.getHeight() / 2f, left + width / 2, bar.getHeight() / 2f);
        idle(2);
        assertTrue(view.videoPlayer.isPlaying());
        // The middle of 120 s is about 60, plus two seconds of playing, so 62 within 2.
        assertEquals(62, view.videoPlayer.getCurrentTime(), 2);
    }

    @Test
    public void tapShowsAndHidesTheBars() throws Exception {
        start();
        // Seven seconds lets the bars hide on their own, which the next assertion expects.
        idle(7);
        assertEquals(View.GONE, view.controlView.getVisibility());
        // Equal start and end points make this a tap.
        drag(gestures(), 100, 100, 100, 100);
        assertEquals(View.VISIBLE, view.controlView.getVisibility());
        assertEquals(View.VISIBLE, view.infoView.getVisibility());
        // A second tap hides the bars again.
        drag(gestures(), 100, 100, 100, 100);
        assertEquals(View.GONE, view.controlView.getVisibility());
        assertEquals(View.GONE, view.infoView.getVisibility());
    }

    @Test
    public void dragsChangeVolumeBrightnessAndSeek() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        start();
        idle(2);
        int w = gestures().getWidth(), h = gestures().getHeight();
        // An upward drag of half the height on the right side raises the music volume from 5 to
        // 11.
        drag(gestures(), w * 3 / 4f, h * 3 / 4f, w * 3 / 4f, h / 4f);
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The same drag on the left side sets window brightness to 114/255.
        drag(gestures(), w / 4f, h * 3 / 4f, w / 4f, h / 4f);
        assertEquals(114 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.01);
        // A horizontal drag across the middle half seeks forward past 60 s.
        drag(gestures(), w / 4f, h / 2f, w * 3 / 4f, h / 2f);
        idle(2);
        double seeked = view.videoPlayer.getCurrentTime();
        assertTrue(seeked > 60);
        // a later tap must not take the video back to where the drag left it
        drag(gestures(), 100, 100, 100, 100);
        idle(2);
        // Playback continues from the seek point: two more seconds, within 0.5.
        assertEquals(seeked + 2, view.videoPlayer.getCurrentTime(), 0.5);
    }

    @Test
    public void aLeftwardSwipeWithSomeVerticalDriftSeeksBackAndLeavesTheVolume() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A saved position of 60 seconds makes start() resume there.
        RuntimeEnvironment.getApplication().getSharedPreferences("playHistory", Context.MODE_PRIVATE).edit()
                .putString(MOVIE.toString(), "60").commit();
        start();
        idle(2);
        // Starts on the right side, where vertical drags change the volume.
        float x = gestures().getWidth() * 7 / 8f, y = gestures().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        gestures().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Mostly leftward with some downward drift, which must count as a seek, not a volume
        // change.
        gestures().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y + 35, 0));
        gestures().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 100, y + 40, 0));
        gestures().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 100, y + 40, 0));
        idle(1);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Without a backward seek the time would be past 60 s after resuming there.
        assertTrue(view.videoPlayer.getCurrentTime() < 50);
    }

    @Test
    public void longDragsStopAtTheEndsOfVolumeAndBrightness() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // One step below the music stream's maximum of 15 expected next.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 0);
        start();
        idle(2);
        int w = gestures().getWidth(), h = gestures().getHeight();
        // A full-height upward drag stops at 15, not above.
        drag(gestures(), w * 3 / 4f, h - 1, w * 3 / 4f, 0);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Two full downward drags must stop at 0, not below.
        drag(gestures(), w * 3 / 4f, 0, w * 3 / 4f, h - 1);
        drag(gestures(), w * 3 / 4f, 0, w * 3 / 4f, h - 1);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(gestures(), w / 4f, 0, w / 4f, h - 1);
        // The lowest brightness reached is 1/255, not 0.
        assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void completionShowsReplayAndReplayPlaysAgain() throws Exception {
        start();
        idle(2);
        // A tap on the last pixel of the track seeks to the end.
        drag(view.progressBar, view.progressBar.getWidth() - view.progressBar.getPaddingRight() - 1, 10,
                view.progressBar.getWidth() - view.progressBar.getPaddingRight() - 1, 10);
        idle(5);
        assertEquals(View.VISIBLE, view.replayView.getVisibility());
        // At completion the position shows the full duration.
        assertEquals("02:00", view.currentPositionText.getText().toString());
        view.replayView.findViewById(R.id.imageView_replay).performClick();
        idle(3);
        assertEquals(View.GONE, view.replayView.getVisibility());
        // Replay starts from the beginning, so three idle seconds later the clock is back in its
        // first seconds.
        assertEquals("00:02", view.currentPositionText.getText().toString());
    }

    @Test
    public void errorShowsTheErrorScreenWithAnotherPlayer() throws Exception {
        start();
        // The decoder reports an unknown error with an unsupported-media extra.
        decoder.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        idle(1);
        assertEquals(View.VISIBLE, view.networkView.getVisibility());
        assertEquals(View.VISIBLE, view.networkView.findViewById(R.id.layout_play_failed).getVisibility());
        view.networkView.findViewById(R.id.button_reselect).performClick();
        // Reselecting offers other players in an AppChooserPopup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof AppChooserPopup);
    }

    @Test
    public void aFileThatCannotBeOpenedShowsTheErrorScreen() throws Exception {
        // Opening this source throws, so playback never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), MOVIE, null),
                new IOException("unreadable"));
        start();
        idle(1);
        assertEquals(View.VISIBLE, view.networkView.findViewById(R.id.layout_play_failed).getVisibility());
    }

    @Test
    public void ioErrorWhilePlayingShowsTheNetworkError() throws Exception {
        // An IO error fires three seconds into playback, inside the five idle seconds below.
        media.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        start();
        idle(5);
        assertEquals(View.VISIBLE, view.netInfoLayout.getVisibility());
        // An IO error shows the network error text, not the failed-to-play screen.
        assertEquals(activity.getString(R.string.dpl_player_network_error), view.netInfoText.getText().toString());
        assertFalse(view.videoPlayer.isPlaying());
    }

    @Test
    public void playWithListsOtherPlayersAndStartsTheChosenOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(MOVIE, "video/mp4"), otherPlayer());
        start();
        idle(2);
        activity.findViewById(R.id.btn_playwith).performClick();
        // The latest popup is first the play-with menu, then, after its entry is clicked, the
        // chooser.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_playwith).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = chooser.getContentView().findViewById(R.id.app_grid);
        // The grid fills only after the looper runs.
        idle(1);
        assertEquals(1, grid.getCount());
        assertEquals("Other Player", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1);
        assertEquals(new ComponentName("org.other.player", "org.other.player.Play"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // Handing off to the chosen player finishes this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alwaysUsingTheChosenPlayerSkipsTheChooserNextTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(MOVIE, "video/mp4"), otherPlayer());
        // Registers the activity itself with the package manager, not only the resolve entry for
        // the intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("org.other.player", "org.other.player.Play"));
        start();
        activity.findViewById(R.id.btn_playwith).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((CheckBox) chooser.getContentView().findViewById(R.id.select_app_default)).setChecked(true);
        GridView grid = chooser.getContentView().findViewById(R.id.app_grid);
        idle(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Takes the first launch off the started-activity record so the check below sees only the
        // second.
        shadowOf(activity).getNextStartedActivity();

        start();
        activity.findViewById(R.id.btn_playwith).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().performClick();
        // No chooser opens the second time; the latest popup is still the menu.
        assertEquals(menu, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals("org.other.player.Play", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The saved player's activity refuses to start, as one not exported would. */
    public static class RefusingActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            // Every start request fails the way one to an activity that is not exported would.
            throw new SecurityException("not exported");
        }
    }

    @Test
    public void aSavedPlayerThatFailsToStartLeavesEveryPlayerInTheChooser() throws Exception {
        IntentFilter videos = new IntentFilter(Intent.ACTION_VIEW);
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        videos.addDataType("video/*");
        for (String player : new String[] {"org.other.player", "org.second.player"}) {
            ComponentName play = new ComponentName(player, player + ".Play");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(play);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(play, videos);
        }
        // Saves the first player as the default, so launchPlayer tries it first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_default_player_package", "org.other.player")
                .putString("pref_default_player_activity", "org.other.player.Play").commit();
        Activity refusing = Robolectric.buildActivity(RefusingActivity.class).setup().get();
        PlayerLauncher.launchPlayer(refusing, null, new Intent(Intent.ACTION_VIEW).setDataAndType(MOVIE, "video/mp4"));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // After the saved player fails to start, both players stay listed.
        assertEquals(2, ((GridView) chooser.getContentView().findViewById(R.id.app_grid)).getAdapter().getCount());
    }

    @Test
    public void theClockStopsWhileThePlayerIsAwayAndRunsOnItsReturn() throws Exception {
        start();
        controller.pause().stop();
        // Clears the clock, then waits 1.5 s of real time and runs the looper; the text must stay
        // empty while the activity is stopped.
        view.timeText.setText("");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", view.timeText.getText().toString());
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Restarting the activity brings the clock back in HH:MM form.
        assertTrue(view.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void leavingSavesThePositionAndASecondStartResumesThere() throws Exception {
        start();
        idle(10);
        controller.pause().stop().destroy();
        // About ten seconds of looper time less the preparation are saved as the whole number 9.
        assertEquals("9", activity.getSharedPreferences("playHistory", Context.MODE_PRIVATE).getString(MOVIE.toString(), null));
        start();
        idle(2);
        // Resumes at the saved 9 s, and about 1.5 s more play in the two idle seconds.
        assertEquals(10.5, view.videoPlayer.getCurrentTime(), 1);
    }

    @Test
    public void aSavedPositionPastTheEndStartsFromTheBeginning() throws Exception {
        // 500 s lies beyond the 120 s duration.
        RuntimeEnvironment.getApplication().getSharedPreferences("playHistory", Context.MODE_PRIVATE).edit()
                .putString(MOVIE.toString(), "500").commit();
        start();
        idle(2);
        assertTrue(view.videoPlayer.isPlaying());
        // Starts from zero, so after two idle seconds and the preparation it is near 1.5 s.
        assertEquals(1.5, view.videoPlayer.getCurrentTime(), 0.5);
    }

    @Test
    public void clockAndBatteryShow() throws Exception {
        start();
        idle(1);
        assertTrue(view.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // The broadcast carries only a level of 20, which must select the ic_battery_10 icon.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20));
        idle(1);
        assertEquals(R.drawable.ic_battery_10, shadowOf(view.batteryIcon.getBackground()).getCreatedFromResId());
    }
}
