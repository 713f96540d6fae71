/*
 * Plays an HTML5 video in a container shown through WebChromeClient.onShowCustomView. The
 * constructor attaches the player to PlayerManager. prepareForFullscreen builds a disabled
 * MediaController and prepares the player. enterFullscreenVideoState builds the container around
 * the surface and an optional loading view. onReady then sizes the surface, hides the loading
 * view, starts playback if requested and enables the controller. fullscreenContainer and
 * loadingView are static, so all instances share them, and fullscreenExited is true while the
 * container is null.
 */
package brironia.webkit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import com.brironia.player.Player;
import com.brironia.player.PlayerManager;

import brironia.util.Log;
import brironia.webkit.annotation.CalledByJNI;

public final class HTML5VideoFullscreen extends HTML5VideoViewBase implements android.view.View.OnTouchListener, android.widget.MediaController.MediaPlayerControl, Player.ReadyListener {
    
    VideoSurfaceView surfaceView;
    SurfaceHolder surfaceHolder = null;
    SurfaceHolder.Callback surfaceCallback = new FullscreenSurfaceCallback(this);
    /**
     * 0 after construction and 1 after entering fullscreen; onTouch toggles the controller only at
     * 2 or higher.
     */
    int playbackState;
    Player.SizeChangedListener sizeChangedListener;
    /**
     * Read from the player in onReady and 0 before that; onMeasure keeps the aspect ratio only
     * once both are positive.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Created again on every enterFullscreenVideoState call and shared by all instances.
     */
    static FrameLayout fullscreenContainer;
    private final WebChromeClient.CustomViewCallback customViewCallback = new FullscreenCustomViewCallback(this);
    MediaController controller;
    /**
     * Reset to 0 on entering fullscreen; getBufferPercentage reports it only while a player
     * exists.
     */
    int bufferPercent;
    /**
     * These back canSeekForward, canSeekBackward and canPause, which the MediaController asks
     * before offering those buttons.
     */
    private boolean seekForwardAllowed;
    private boolean seekBackwardAllowed;
    private boolean pauseAllowed;
    private PlayerManager.PlayerEventListener stateListener = new FullscreenProgressListener(this);
    /**
     * Supplied by the chrome client; it is hidden in onReady and toggled through
     * setLoadingViewVisible.
     */
    static View loadingView;

    HTML5VideoFullscreen(Context context, int videoLayerId, int position, Player player) {
        sizeChangedListener = new FullscreenSizeChangedListener(this);
        surfaceView = new VideoSurfaceView(context);
        playbackState = 0;
        videoWidth = 0;
        videoHeight = 0;
        // The player is attached unless a player already exists and the buffered percent is
        // exactly 1.
        if (mediaPlayer == null || PlayerManager.getBufferedPercent() != 1)
            PlayerManager.getInstance().attachPlayer(player, position);
        init(videoLayerId, position, null);
    }

    // Creates the media controller and prepares the player data.
    void prepareForFullscreen() {
        if (mediaPlayer != null) {
            // The controller starts disabled and is enabled in onReady, so it cannot act on a
            // player that is not yet prepared.
            controller = new FullscreenMediaController(proxy.getContext(), fullscreenContainer);
            if (mediaPlayer != null && controller != null) {
                controller.setMediaPlayer(this);
                controller.setAnchorView(surfaceView);
                controller.setEnabled(false);
            }
            try {
                PlayerManager.getInstance().prepare(proxy.getContext());
            } catch (IOException e) {
                // A failed prepare is only logged, and the size listener and display mode are
                // still set afterwards.
                Log.e("HTML5VideoView", "prepare", e);
            }
            PlayerManager.setSizeChangedListener(sizeChangedListener);
            prepareDataAndDisplayMode(proxy);
        }
    }

    @Override
    public final void attachDisplay() {
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public final void onReady(Player player) {
        super.onReady(player);
        surfaceView.setOnTouchListener(this);
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        // The surface buffer gets the video's own size, and VideoSurfaceView scales it within the
        // layout.
        surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        if (proxy != null)
            proxy.notifyPrepared();
        // A deferred play request is carried out now, and the flag is cleared so a later ready
        // event does not start playback again.
        if (getStartWhenPrepared()) {
            mediaPlayer.start();
            setStartWhenPrepared(false);
        }
        if (controller != null) {
            controller.setEnabled(true);
            // show can throw BadTokenException when the window has no valid token; catching it
            // lets readiness finish anyway.
            try {
                controller.show();
            } catch (WindowManager.BadTokenException e) {
                Log.e("HTML5VideoView", "onPrepared", e);
            }
        }
    }

    @Override
    public final boolean fullscreenExited() {
        return fullscreenContainer == null;
    }

    @Override
    public final void enterFullscreenVideoState(int layerId, HTML5VideoViewProxy proxy, WebViewClassic webView,
            String url) {
        if (mediaPlayer == null)
            return;
        playbackState = 1;
        bufferPercent = 0;
        PlayerManager.getInstance().setPlayerListener(stateListener);
        this.proxy = proxy;
        // The callback is added before the surface joins the container, so the surface's creation
        // is reported to it.
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.requestFocus();
        fullscreenContainer = new FrameLayout(this.proxy
                .getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        fullscreenContainer.addView(surfaceView, layoutParams);
        fullscreenContainer.setVisibility(View.VISIBLE);
        WebChromeClient chromeClient = webView.getWebChromeClient();
        if (chromeClient != null) {
            chromeClient.onShowCustomView(fullscreenContainer, customViewCallback);
            // Fullscreen counts as shown only if the container is still set after the client's
            // call.
            if (!fullscreenExited()) {

                if (webView.fullscreenObserver != null)
                    webView.fullscreenObserver.onFullscreenShown();
                loadingView = chromeClient.getVideoLoadingProgressView();
                if (loadingView != null) {
                    // A view can have only one parent, so the loading view is detached from its
                    // old parent first; otherwise addView throws IllegalStateException.
                    if (loadingView.getParent() != null)
                        ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                    fullscreenContainer.addView(loadingView, layoutParams);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @CalledByJNI
    public final void stop() {
        stopPlayback();
    }

    @CalledByJNI
    public final void onControllerHide() {
    }

    @Override
    public final void showControllerInFullscreen() {
        if (controller != null)
            controller.show(0);
    }

    @Override
    public final boolean isFullscreenMode() {
        return true;
    }

    @Override
    public final int getBufferPercentage() {
        if (mediaPlayer != null)
            return bufferPercent;
        else
            return 0;
    }

    /**
     * The player does not tell its audio session, so the controller gets none.
     */
    @Override
    public final int getAudioSessionId() {
        return 0;
    }

    @Override
    public final boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public final boolean canSeekBackward() {
        return seekBackwardAllowed;
    }

    @Override
    public final boolean canSeekForward() {
        return seekForwardAllowed;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (playbackState >= 2 && controller != null)
            if (controller.isShowing())
                controller.hide();
            else
                controller.show();
        // Returning false leaves the touch free for other handlers after the controller toggles.
        return false;
    }

    /**
     * Shows or hides the loading view of the player.
     */
    @Override
    protected final void setLoadingViewVisible(boolean show) {
        if (loadingView != null) {
            if (show) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    final class VideoSurfaceView extends SurfaceView {

        public VideoSurfaceView(Context context) {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: video 1920x1080 in a 1000x1000 space gives 1920*1000 > 1080*1000, so height
            // becomes 1080*1000/1920 = 562 and width stays 1000, which letterboxes the picture.
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0)
                if (videoWidth * height > videoHeight * width)
                    height = videoHeight * width / videoWidth;
                else
                if (videoWidth * height < videoHeight * width)
                    width = videoWidth * height / videoHeight;
            setMeasuredDimension(width, height);
        }
    }

    final static class FullscreenMediaController extends MediaController {

        /**
         * Holds the container passed in; show and hide only delegate to MediaController.
         */
        View anchorView;

        public FullscreenMediaController(Context context, View view) {
            super(context);
            anchorView = view;
        }

        @Override
        public final void show() {
            super.show();
        }

        @Override
        public final void hide() {
            super.hide();
        }
    }
}
