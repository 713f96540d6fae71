package brironia.webkit;

import android.content.Context;
import android.view.View;

import com.brironia.player.VideoPlayerView;
import com.brironia.player.util.ActivityStringHelper;

import java.lang.ref.WeakReference;

import brironia.util.Log;

/**
 * Process-wide singleton that owns at most one full-screen VideoPlayerView. player is static, so
 * isActive reflects any instance.
 */
public final class VideoPlayerManager {
    String videoUrl;

    int lastActivityTime;

    /**
     * Created lazily; getInstance is not synchronized.
     */
    static VideoPlayerManager instance = null;

    /**
     * Weak, so a closed WebView can be collected while the manager lives on.
     */
    WeakReference<WebViewClassic> webViewRef;

    static VideoPlayerView player;

    WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * This listener gets called when the video was closed.
     */
    private final WebChromeClient.CustomViewCallback hideCallback;

    /**
     * This listener gets called when the video finished playback.
     */
    private final VideoPlayerView.FinishListener finishListener;

    /**
     * This listener forwards tracking events of the player.
     */
    private final VideoPlayerView.TrackListener trackListener;

    /** This listener gets called when the video is playing */
    private VideoPlayerView.PlayingListener playingListener;

    /**
     * This listener gets called when the video was prepared.
     */
    private VideoPlayerView.PreparedListener preparedListener;

    /**
     * This listener gets used to store videos locally.
     */
    private ActivityStringHelper.PlaybackCallback cacheListener;

    /**
     * This listener reloads the video URL when the player requests a page load.
     */
    private VideoPlayerView.WebPageLoadListener pageLoadListener;

    protected VideoPlayerManager() {
        lastActivityTime = 0;
        customViewCallback = null;
        hideCallback = new VideoCustomViewCallback(this);
        finishListener = new VideoFinishListener(this);
        trackListener = new VideoTrackListener(this);
        playingListener = new VideoPlaybackListener(this);
        preparedListener = new VideoPreparedListener(this);
        cacheListener = new VideoCacheListener(this);
        pageLoadListener = new VideoPageLoadListener(this);
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public static boolean isActive() {
        return (player != null);
    }

    /**
     * Start playback of the provided video URL.
     * 
     * @param webView The associated WebView.
     * @param url The video URL.
     */
    public final void startVideo(Context context, WebViewClassic webView, String url) {
        // Only one player at a time; a call while one exists is ignored.
        if (player != null) {
            return;
        }
        
        ActivityStringHelper.getInstance().setCallback(cacheListener);
        videoUrl = url;
        // Cleared so that, until releasePlayer stores a callback, the hide callback releases the
        // player itself.
        customViewCallback = null;
        webViewRef = new WeakReference<WebViewClassic>(webView);
        
        VideoPlayerView.setResources(WebKitResources.getResourcesContext());
        player = new VideoPlayerView(context);
        player.setVisibility(View.VISIBLE);
        
        // The webView argument must be non-null here.
        WebChromeClient client = webViewRef.get().getWebChromeClient();
        if (client != null) {
            // The Prereader's WebView must not show a player, so the new player is dropped before
            // it is shown.
            if (webViewRef.get() == Prereader.getInstance().getWebView()) {
                Log.e("Media", "error:Prereader webviewclassic");
                player = null;
                return;
            }
            client.onShowCustomView(player, hideCallback);
            if (webViewRef != null && webViewRef.get() != null
                    && webViewRef.get().fullscreenObserver != null) {
                webViewRef.get().fullscreenObserver.onFullscreenShown();
            }
        } else {
            // Nothing can show the player, so it is released and a later startVideo can begin.
            player.release();
            player = null;
        }
        
        // Check if the player has already been released.
        if (player != null) {
            // Set listeners and initiate video playback.
            player.setOnWebPageLoadListener(pageLoadListener);
            player.setOnFinishListener(finishListener);
            player.setonTrackListener(trackListener);
            player.setOnPlayingListener(playingListener);
            player.setOnPreparedListener(preparedListener);
            // The URL is passed through showLoadError, the same call the page-load listener makes
            // to reload the video.
            player.showLoadError("", url);
        }
    }

    /**
     * Hands the view to the caller and records its callback. Later hide, pause and resume events
     * are then forwarded there instead of acting on the player. Returns null when nothing is
     * playing.
     */
    public final VideoPlayerView releasePlayer(WebChromeClient.CustomViewCallback customViewCallback) {
        VideoPlayerView result = null;
        if (player != null) {
            this.customViewCallback = customViewCallback;
            // Free single reference so the view can be deleted.
            result = player;
            player = null;
        }
        return result;
    }

    /**
     * Returns null once the WebView is collected. Throws if no video was ever started.
     */
    public final WebViewClassic getWebView() {
        return webViewRef.get();
    }

    /**
     * Load a video in VideoPlayerView.
     * 
     * @param url video URL
     * @param ua useragent
     */
    public final void loadVideo(String url, String ua) {
        // Does nothing once the WebView is gone. The timestamp is recorded even without a player,
        // and onPrepared clears it.
        if (webViewRef != null && webViewRef.get() != null) {
            if (player != null) {
                VideoPlayerView.VideoInfo videoInfo = new VideoPlayerView.VideoInfo();
                videoInfo.url = url;
                videoInfo.fileName = "";
                videoInfo.title = ua;
                videoInfo.filePath = "";
                videoInfo.startSeekTime = 0;
                videoInfo.checkNetworkType = false;
                videoInfo.startWhenPrepared = true;
                player.playVideo(videoInfo, true);
            }
            lastActivityTime = (int) System.currentTimeMillis();
        }
    }
}
