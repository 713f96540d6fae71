/*
 * Checks VideoPlayerManager. In the first test it starts a page video in a VideoPlayerView that
 * the browser shows over the page, plays it through PlayerManager, and stops being active when the
 * user leaves. The second test checks that the manager is not left active when no chrome client
 * shows the view. It also must not stay active once the shown view is hidden, even after repeated
 * hide, pause and resume calls. FullscreenTest's static helpers find the shown view, read the
 * title bar state and work the exit menu.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brironia.player.PlayerManager;
import com.brironia.player.VideoPlayerView;
import com.brironia.swfplayer.BrowserActivity;
import com.brironia.swfplayer.MainActivity;
import com.brironia.swfplayer.ads.BrowserExitAdManager;
import com.brironia.swfplayer.prefs.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerManagerTest {
    static final Uri CLIP = Uri.parse("file:///sdcard/clip.mp4");

    @Test
    public void pageVideoPlaysInVideoPlayerViewShownByTheBrowserUntilTheUserLeaves() throws Exception {
        // The shadow player needs media info for the clip: here a 60 000 ms duration and a 200 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), CLIP, null),
                new ShadowMediaPlayer.MediaInfo(60000, 200));
        // Singletons are cleared so that BrowserActivity builds fresh settings and exit-ad
        // managers.
        ReflectionHelpers.setStaticField(SettingsPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(BrowserExitAdManager.class, "instance", null);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();

        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // startVideo gets the activity, the engine and the clip's URL, and the view it shows is
        // found as the last child of the content frame.
        manager.startVideo(activity, engine, CLIP.toString());
        View shown = FullscreenTest.shown(activity);
        assertTrue(shown instanceof VideoPlayerView);
        assertTrue(VideoPlayerManager.isActive());
        assertEquals(View.GONE, FullscreenTest.titleBar(activity));

        manager.loadVideo(CLIP.toString(), "TestAgent");
        View player = shown;
        // Walks down first children until it reaches the SurfaceView inside the player view.
        while (!(player instanceof SurfaceView)) {
            player = ((ViewGroup) player).getChildAt(0);
        }
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player)).getFakeSurfaceHolder();
        // The fake holder never creates a surface itself, so surfaceCreated is called on each
        // registered callback.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // SystemMediaPlayer works on threads of its own: the looper runs until the clip plays, up to 5 s
        for (long end = System.currentTimeMillis() + 5000; !PlayerManager.getInstance().isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PlayerManager.getInstance().isPlaying());
        // The view keeps the URL it was started with.
        assertEquals(CLIP.toString(), ((VideoPlayerView) shown).getUrl());

        FullscreenTest.leaveFromTheExitMenu(activity);
        assertFalse(VideoPlayerManager.isActive());
        assertNull(shown.getParent());
        assertEquals(View.VISIBLE, FullscreenTest.titleBar(activity));
    }

    @Test
    public void noPlayerIsKeptThatIsNotShownOrWasHidden() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        WebView webView = new WebView(activity);
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // no chrome client to show it
        manager.startVideo(activity, engine, CLIP.toString());
        assertFalse(VideoPlayerManager.isActive());

        final WebChromeClient.CustomViewCallback[] shown = new WebChromeClient.CustomViewCallback[1];
        // The client only keeps the callback and adds no view; the test drives hide, pause and
        // resume through that callback.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                shown[0] = callback;
            }
        });
        manager.startVideo(activity, engine, CLIP.toString());
        assertTrue(VideoPlayerManager.isActive());
        // The first hide must end the session, and the second hide, the pause and the resume after
        // it must not bring the session back.
        shown[0].onCustomViewHidden();
        // hidden again, paused and resumed after the hide
        shown[0].onCustomViewHidden();
        shown[0].onPauseCustomView();
        shown[0].onResumeCustomView();
        assertFalse(VideoPlayerManager.isActive());
    }
}
