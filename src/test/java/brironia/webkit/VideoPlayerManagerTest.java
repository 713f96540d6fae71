package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.brironia.swfplayer.MainActivity;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerManagerTest {
    static final Uri CLIP = Uri.parse("file:///sdcard/clip.mp4");

    @Test
    public void pageVideoPlaysInVideoPlayerViewShownByTheChromeClient() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), CLIP, null),
                new ShadowMediaPlayer.MediaInfo(60000, 200));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        WebView webView = new WebView(activity);
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();
        final View[] shown = new View[1];
        final WebChromeClient.CustomViewCallback[] hide = new WebChromeClient.CustomViewCallback[1];
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                shown[0] = view;
                hide[0] = callback;
                activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            }
        });
        final boolean[] fullscreen = new boolean[1];
        engine.fullscreenObserver = new WebViewClassic.FullscreenObserver() {
            @Override
            public void onFullscreenShown() {
                fullscreen[0] = true;
            }

            @Override
            public void onFullscreenHidden() {
                fullscreen[0] = false;
            }
        };

        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.startVideo(activity, engine, CLIP.toString());
        assertTrue(shown[0] instanceof VideoPlayerView);
        assertTrue(VideoPlayerManager.isActive());
        assertTrue(fullscreen[0]);

        manager.loadVideo(CLIP.toString(), "TestAgent");
        View player = shown[0];
        while (!(player instanceof SurfaceView)) {
            player = ((ViewGroup) player).getChildAt(0);
        }
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // SystemMediaPlayer works on threads of its own: the looper runs until the clip plays, up to 5 s
        for (long end = System.currentTimeMillis() + 5000; !PlayerManager.getInstance().isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(CLIP.toString(), ((VideoPlayerView) shown[0]).getUrl());

        hide[0].onCustomViewHidden();
        assertFalse(VideoPlayerManager.isActive());
        assertFalse(fullscreen[0]);
    }
}
