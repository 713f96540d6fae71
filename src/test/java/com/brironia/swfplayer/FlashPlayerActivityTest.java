/*
 * Tests FlashPlayerActivity, started with an intent holding a path extra and, in video mode, a
 * type extra of "video". The page helper reads the shadow of the platform WebView inside the app's
 * webView wrapper. That shadow shows whether content went in as an HTML template through
 * loadDataWithBaseURL or directly through loadUrl. The tests cover template attributes taken from
 * preferences, orientation, fullscreen and drag-and-drop settings, every Back-menu entry, history
 * saving with the exit ad, video controls talking to the page through javascript: URLs and the
 * VideoControl interface, and removal of the status poller on destroy.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brironia.swfplayer.ads.FlashExitAdManager;
import com.brironia.swfplayer.history.HistoryDatabase;
import com.brironia.swfplayer.history.HistoryItem;
import com.brironia.swfplayer.js.PlayerJsInterface;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.prefs.UserPrefs;
import com.brironia.swfplayer.videocontrol.VideoControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashPlayerActivityTest {

    private static final String SAMPLE = "file:///android_asset/samples/x.swf";
    private static final String FILE = "/sdcard/games/y.swf";

    @Before
    public void freshSingletons() {
        // They would otherwise keep the previous test's application and main looper.
        for (Class<?> c : new Class<?>[] {SettingsPrefs.class, UserPrefs.class, HistoryDatabase.class,
                FlashExitAdManager.class}) {
            // Clears the static instance field of the four singletons so preferences set in the
            // test reach the activity built afterwards.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    static Intent intent(String path, boolean video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashPlayerActivity.class).putExtra("path", path);
        // The type extra is only added in video mode; otherwise it is absent.
        return video ? intent.putExtra("type", "video") : intent;
    }

    static FlashPlayerActivity start(Intent intent) {
        return Robolectric.buildActivity(FlashPlayerActivity.class, intent).setup().get();
    }

    /** The stand-in engine's child WebView, which records what it was asked to load. */
    static ShadowWebView page(FlashPlayerActivity activity) {
        return shadowOf((android.webkit.WebView) ((ViewGroup) activity.webView.viewImpl()).getChildAt(0));
    }

    /** Presses Back and returns the latest dialog. */
    static Dialog back(FlashPlayerActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensSampleAndFileInTemplateUnderGamepad() throws Exception {
        // Preferences set before start are written into the HTML template as embed attributes.
        SettingsPrefs.getInstance().setFlashBgColor(1);
        SettingsPrefs.getInstance().setFlashQuality("low");
        ActivityController<FlashPlayerActivity> controller =
                Robolectric.buildActivity(FlashPlayerActivity.class, intent(SAMPLE, false)).setup();
        FlashPlayerActivity activity = controller.get();
        String html = page(activity).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("src=\"" + SAMPLE + "\""));
        assertTrue(html.contains("bgcolor=\"#000000\""));
        assertTrue(html.contains("quality=\"low\""));
        // The gamepad is added inside the flash content view, so it overlays the game area.
        assertSame(activity.findViewById(R.id.flash_content), activity.gamePad.getParent());
        assertEquals(View.VISIBLE, activity.gamePad.getVisibility());
        Start.screenshot(activity, "flash_player");

        // Delivering a new intent to the running activity reloads the template with the new path,
        // without recreating the activity.
        controller.newIntent(intent(FILE, false));
        assertTrue(page(activity).getLastLoadDataWithBaseURL().data.contains("src=\"file://" + FILE + "\""));
    }

    @Test
    public void orientationFullScreenAndDragAndDropFromSettings() {
        SettingsPrefs settings = SettingsPrefs.getInstance();
        settings.setFlashOrientation(2);
        settings.setEnableFullscreen(true);
        settings.setEnableDragDrop(true);
        FlashPlayerActivity activity = start(intent(SAMPLE, false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The drag-and-drop preference shows up as flash game mode on the web settings.
        assertTrue(activity.webView.getSettings().getFlashGameModeEnabled());

        settings.setFlashOrientation(1);
        settings.setEnableFullscreen(false);
        // A second activity is built so the changed orientation and fullscreen preferences are
        // read again on create.
        activity = start(intent(SAMPLE, false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void exitMenuEntriesAct() {
        FlashPlayerActivity activity = start(intent(SAMPLE, false));
        // The starting visibility is recorded because the menu entry flips it.
        boolean shown = activity.gamePad.getVisible();
        Dialog menu = back(activity);
        // Opening the Back menu pauses the page.
        assertTrue(page(activity).wasOnPauseCalled());
        menu.findViewById(R.id.menu_show_or_hide_gamepad).performClick();
        assertFalse(menu.isShowing());
        assertEquals(!shown, activity.gamePad.getVisible());

        back(activity).findViewById(R.id.menu_enable_disable_drag_and_drop).performClick();
        // The drag-and-drop entry turns on flash game mode and confirms it with a toast.
        assertTrue(activity.webView.getSettings().getFlashGameModeEnabled());
        assertEquals(activity.getString(R.string.drag_and_drop_enabled_toast), ShadowToast.getTextOfLatestToast());

        back(activity).findViewById(R.id.menu_load_profile).performClick();
        assertEquals(ProfileSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        back(activity).findViewById(R.id.menu_edit_gamepad).performClick();
        assertTrue(activity.gamePad.isInEditMode());
        // In edit mode Back offers the edit popup, not the exit dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        assertSame(last, back(activity));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void exitSavesHistoryAndShowsInterstitial() {
        FlashPlayerActivity activity = start(intent(FILE, false));
        // Idling lets the exit ad finish loading before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FlashExitAdManager.getInstance().isAdLoaded());
        // Taken before the exit so the saved history time can be bounded from below.
        long before = System.currentTimeMillis();
        back(activity).findViewById(R.id.positiveButton).performClick();
        assertFalse(FlashExitAdManager.getInstance().isAdLoaded());
        assertTrue(activity.isFinishing());
        HistoryItem item = HistoryDatabase.getInstance(activity).findByPath(FILE);
        // With no profile chosen, the history entry stores the profile name "default".
        assertEquals("default", item.gamepad);
        assertTrue(item.time >= before);
    }

    @Test
    public void cancelResumesThePage() {
        FlashPlayerActivity activity = start(intent(SAMPLE, false));
        Dialog menu = back(activity);
        // Cancel closes the dialog and resumes the page instead of finishing.
        menu.findViewById(R.id.negativeButton).performClick();
        assertFalse(menu.isShowing());
        assertTrue(page(activity).wasOnResumeCalled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void httpPathLoadsDirectly() {
        FlashPlayerActivity activity = start(intent("http://example.com/game.swf", false));
        // An http path is loaded directly as a URL instead of through the template.
        assertEquals("http://example.com/game.swf", page(activity).getLastLoadedUrl());
    }

    @Test
    public void videoControlsDriveThePageAndFollowIt() throws Exception {
        FlashPlayerActivity activity = start(intent(FILE, true));
        ShadowWebView page = page(activity);
        ImageView play = (ImageView) activity.findViewById(R.id.play);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.control_view).getVisibility());
        Start.screenshot(activity, "flash_player_video");

        // The first tap sends StopPlay and the second Play, so video mode starts out in the
        // playing state.
        play.performClick();
        assertEquals("javascript:StopPlay();", page.getLastLoadedUrl());
        play.performClick();
        assertEquals("javascript:Play();", page.getLastLoadedUrl());

        // The activity registers its JavaScript interface under the name VideoControl; the test
        // calls the page-side callbacks directly with string arguments.
        PlayerJsInterface js = (PlayerJsInterface) page.getJavascriptInterface("VideoControl");
        js.onTotalFrames("200");
        js.onCurrentFrame("49");
        js.onPlayingChanged("false");
        // The callbacks post their UI updates to the main looper, which is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The current frame 49 is shown as 50, and the bar uses a 1000-step scale: 50 of 200
        // frames is 250.
        assertEquals("Frame: 50 / 200", ((TextView) activity.findViewById(R.id.frame_duration)).getText().toString());
        assertEquals(250, bar.getProgress());
        // A playing flag of false switches the button to the play icon.
        assertEquals(R.drawable.dpl_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        // While the user drags, progress 500 of 1000 maps to frame 100 of 200 and is sent straight
        // to the page.
        seek.onStartTrackingTouch(bar);
        bar.setProgress(500);
        assertEquals("javascript:GotoFrame(100);", page.getLastLoadedUrl());
        seek.onStopTrackingTouch(bar);
        // Releasing the bar resumes playback.
        assertEquals("javascript:Play();", page.getLastLoadedUrl());
    }

    @Test
    public void statusPollingStopsWhenTheScreenCloses() {
        ActivityController<FlashPlayerActivity> controller =
                Robolectric.buildActivity(FlashPlayerActivity.class, intent(FILE, true)).setup();
        VideoControl control = controller.get().videoControl;
        // The handler and the poller runnable are read by reflection; in video mode the poller is
        // queued as soon as the screen is set up.
        Handler handler = ReflectionHelpers.getField(control, "handler");
        Runnable poller = ReflectionHelpers.getField(control, "statusPoller");
        assertTrue(handler.hasCallbacks(poller));
        controller.pause().stop().destroy();
        // Taking the activity down through pause, stop and destroy removes the queued poller.
        assertFalse(handler.hasCallbacks(poller));
    }

    @Test
    public void videoModeIsSavedWithTheVideoControllerProfile() {
        FlashPlayerActivity activity = start(intent(FILE, true));
        back(activity).findViewById(R.id.positiveButton).performClick();
        // Video mode saves its history entry under the profile name "_video_controller_" instead
        // of a gamepad profile.
        assertEquals("_video_controller_", HistoryDatabase.getInstance(activity).findByPath(FILE).gamepad);
    }
}
