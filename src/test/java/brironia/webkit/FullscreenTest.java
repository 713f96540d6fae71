/*
 * Checks the two ways the engine covers the browser window: a plugin's paint surface shown through
 * CustomViewController, and a page video shown by HTML5VideoFullscreen. Each test starts
 * BrowserActivity fresh. It checks that the shown view is the last child of the content frame and
 * that the title bar is gone. It then checks that leaving restores the parent links, the
 * orientation and the title bar. The static helpers are shared with VideoPlayerManagerTest.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.flashplayer.FlashPaintSurface;
import com.brironia.player.SystemMediaPlayer;
import com.brironia.swfplayer.BrowserActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.ads.BrowserExitAdManager;
import com.brironia.swfplayer.prefs.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Full screen as the engine starts it in the browser: a Flash plugin's surface, and a page's video. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    BrowserActivity activity;
    WebViewClassic engine;

    @Before
    public void browser() {
        // Clearing these singletons makes each test build its settings and exit-ad manager against
        // its own activity, not one from an earlier test.
        ReflectionHelpers.setStaticField(SettingsPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(BrowserExitAdManager.class, "instance", null);
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        engine = JWebCoreJavaBridge.sCurrentWebView.get();
    }

    /** The view the browser's chrome client shows over the page. */
    static View shown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Views shown over the page are added last; with no children the index is -1 and
        // getChildAt returns null.
        return content.getChildAt(content.getChildCount() - 1);
    }

    static int titleBar(Activity activity) {
        // The visibility of the first child of the fixed title bar holder is GONE while full
        // screen and VISIBLE otherwise in these tests.
        return ((ViewGroup) activity.findViewById(R.id.fixed_titlebar_holder)).getChildAt(0).getVisibility();
    }

    /** The user's way out: Back, then the exit menu's "Enter or exit full screen". */
    static void leaveFromTheExitMenu(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is expected to open a dialog holding the exit menu, and the click's work runs once
        // the looper is idled.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_enter_exit_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ShadowSurfaceView.FakeSurfaceHolder holder(SurfaceView view) {
        // Robolectric's SurfaceView has no real surface; its fake holder lists the registered
        // callbacks so the test can call them itself.
        return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
    }

    @Test
    public void flashSurfaceCoversTheWindowUntilTheUserLeaves() {
        int orientation = activity.getRequestedOrientation();
        FlashPaintSurface plugin = new FlashPaintSurface(activity);
        // Asks for landscape while full screen; the test checks that request and that the earlier
        // orientation returns on leaving.
        CustomViewController controller = new CustomViewController(engine, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 7);
        controller.setCustomView(plugin);
        assertSame(activity, plugin.mBrowserActivity);
        assertSame(activity, plugin.mContext);
        controller.showCustomView();
        View container = shown(activity);
        assertSame(CustomViewController.fullscreenContainer, container);
        assertSame(activity.getWindow().getDecorView(), plugin.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, titleBar(activity));

        ShadowSurfaceView.FakeSurfaceHolder holder = holder(plugin);
        // The first callback on the plugin's holder is taken here. After leaving, its
        // surfaceDestroyed is called by hand and must empty the callback list.
        FlashSurfaceCallback flash = (FlashSurfaceCallback) holder.getCallbacks().iterator().next();
        leaveFromTheExitMenu(activity);
        assertNull(container.getParent());
        assertNull(plugin.getParent());
        assertNull(CustomViewController.fullscreenContainer);
        assertEquals(orientation, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, titleBar(activity));
        flash.surfaceDestroyed(holder);
        assertTrue(holder.getCallbacks().isEmpty());
    }

    @Test
    public void pageVideoPlaysFullScreenUntilThePageFinishesLoading() throws Exception {
        Uri clip = Uri.parse("file:///sdcard/clip.mp4");
        // MediaInfo gives the clip a 60 000 ms duration and no preparation delay, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip, null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
        // Keeps the shadow of the MediaPlayer that the test expects SystemMediaPlayer to create,
        // so its state can be polled.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = shadow);
        // the stand-in's inline video never makes the player; the engine's leaves it here with the page's source
        SystemMediaPlayer player = new SystemMediaPlayer();
        HTML5VideoViewBase.mediaPlayer = player;
        HTML5VideoFullscreen video = new HTML5VideoFullscreen(activity, 1, 0, player);
        com.brironia.player.PlayerManager.getInstance().setDataSource(clip, null);
        video.setStartWhenPrepared(true);
        HTML5VideoViewProxy proxy = new HTML5VideoViewProxy(activity);
        video.enterFullscreenVideoState(1, proxy, engine, clip.toString());
        View container = shown(activity);
        assertSame(HTML5VideoFullscreen.fullscreenContainer, container);
        assertEquals(View.GONE, titleBar(activity));

        // The fake holder never creates a surface, so each callback gets surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : holder(video.surfaceView).getCallbacks()) {
            callback.surfaceCreated(holder(video.surfaceView));
        }
        // Playback starts off the main thread, so the loop sleeps and idles the main looper until
        // the decoder reaches STARTED or five seconds pass.
        for (long end = System.currentTimeMillis() + 5000;
                decoder[0].getState() != ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
        assertTrue(proxy.prepared);
        assertTrue(video.controller.isEnabled());
        player.onVideoSizeChanged(null, 640, 360);
        // A 640 by 360 video measured within 1280 by 1280 is expected to fill the width: 1280 ×
        // 360 / 640 gives the height of 720.
        video.surfaceView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        assertEquals(720, video.surfaceView.getMeasuredHeight());

        android.webkit.WebView child = (android.webkit.WebView) ((ViewGroup) engine.getWebView().viewImpl()).getChildAt(0);
        // Finishing a page load through the platform WebView's client must end full screen and
        // detach both the surface view and the container.
        shadowOf(child).getWebViewClient().onPageFinished(child, "about:blank");
        assertTrue(video.fullscreenExited());
        assertNull(video.surfaceView.getParent());
        assertNull(container.getParent());
        assertEquals(View.VISIBLE, titleBar(activity));
        HTML5VideoViewBase.mediaPlayer = null;
    }
}
