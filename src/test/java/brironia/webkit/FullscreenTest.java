package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.flashplayer.FlashPaintSurface;
import com.brironia.player.SystemMediaPlayer;
import com.brironia.swfplayer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** Full screen as the engine starts it: a Flash plugin's surface, and a page's video. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    MainActivity activity;
    WebViewClassic engine;
    View shown;
    WebChromeClient.CustomViewCallback hide;

    @Before
    public void pageWithAChromeClientThatShowsFullScreenViews() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = new WebView(activity);
        engine = JWebCoreJavaBridge.sCurrentWebView.get();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                shown = view;
                hide = callback;
                activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                shown = view;
                hide = callback;
            }
        });
    }

    static ShadowSurfaceView.FakeSurfaceHolder holder(SurfaceView view) {
        return ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
    }

    @Test
    public void flashSurfaceCoversTheWindowAndLeavesWhenHidden() {
        final List<String> told = new ArrayList<>();
        engine.customViewListener = new WebViewClassic.CustomViewListener() {
            @Override
            public void onCustomViewShown() {
                told.add("shown");
            }

            @Override
            public void onCustomViewHidden() {
                told.add("hidden");
            }
        };
        FlashPaintSurface plugin = new FlashPaintSurface(activity);
        CustomViewController controller = new CustomViewController(engine, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 7);
        controller.setCustomView(plugin);
        assertSame(activity, plugin.mBrowserActivity);
        assertSame(activity, plugin.mContext);
        controller.showCustomView();
        assertSame(CustomViewController.fullscreenContainer, shown);
        assertSame(activity.getWindow().getDecorView(), plugin.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        ShadowSurfaceView.FakeSurfaceHolder holder = holder(plugin);
        FlashSurfaceCallback flash = (FlashSurfaceCallback) holder.getCallbacks().iterator().next();
        hide.onCustomViewHidden();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(plugin.getParent());
        assertNull(CustomViewController.fullscreenContainer);
        assertEquals(List.of("shown", "hidden"), told);
        flash.surfaceDestroyed(holder);
        assertTrue(holder.getCallbacks().isEmpty());
    }

    @Test
    public void pageVideoPlaysFullScreenWithItsControllerAndLeaves() throws Exception {
        Uri clip = Uri.parse("file:///sdcard/clip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip, null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> decoder[0] = shadow);
        // the stand-in's inline video never makes the player; the engine's leaves it here with the page's source
        SystemMediaPlayer player = new SystemMediaPlayer();
        HTML5VideoViewBase.mediaPlayer = player;
        HTML5VideoFullscreen video = new HTML5VideoFullscreen(activity, 1, 0, player);
        com.brironia.player.PlayerManager.getInstance().setDataSource(clip, null);
        video.setStartWhenPrepared(true);
        HTML5VideoViewProxy proxy = new HTML5VideoViewProxy(activity);
        video.enterFullscreenVideoState(1, proxy, engine, clip.toString());
        assertSame(HTML5VideoFullscreen.fullscreenContainer, shown);

        for (SurfaceHolder.Callback callback : holder(video.surfaceView).getCallbacks()) {
            callback.surfaceCreated(holder(video.surfaceView));
        }
        for (long end = System.currentTimeMillis() + 5000;
                decoder[0].getState() != ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
        assertTrue(proxy.prepared);
        assertTrue(video.controller.isEnabled());
        player.onVideoSizeChanged(null, 640, 360);
        video.surfaceView.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        assertEquals(720, video.surfaceView.getMeasuredHeight());

        hide.onCustomViewHidden();
        assertTrue(video.fullscreenExited());
        assertNull(video.surfaceView.getParent());
        HTML5VideoViewBase.mediaPlayer = null;
    }
}
