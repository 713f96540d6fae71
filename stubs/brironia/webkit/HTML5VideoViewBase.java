package brironia.webkit;

import com.brironia.player.Player;
import com.brironia.player.PlayerManager;

/**
 * Stand-in for the native engine's brironia.webkit.HTML5VideoViewBase (the Java side of a page's
 * video element). The one Player is shared by the inline and the full screen view, as the
 * engine's inline view leaves it here; playback goes through PlayerManager.
 */
abstract class HTML5VideoViewBase {
    static Player mediaPlayer;
    HTML5VideoViewProxy proxy;
    int videoLayerId;
    int savedPosition;
    private boolean startWhenPrepared;

    void init(int videoLayerId, int position, Object unused) {
        this.videoLayerId = videoLayerId;
        this.savedPosition = position;
    }

    boolean getStartWhenPrepared() {
        return startWhenPrepared;
    }

    void setStartWhenPrepared(boolean start) {
        startWhenPrepared = start;
    }

    /** Takes the page's proxy and shows the video on this view's display. */
    void prepareDataAndDisplayMode(HTML5VideoViewProxy proxy) {
        this.proxy = proxy;
        attachDisplay();
    }

    /** The player is ready: playback goes on from the saved position. */
    public void onReady(Player player) {
        if (savedPosition > 0) {
            seekTo(savedPosition);
        }
    }

    public void attachDisplay() {
    }

    public boolean fullscreenExited() {
        return false;
    }

    public void enterFullscreenVideoState(int layerId, HTML5VideoViewProxy proxy,
            WebViewClassic webView, String url) {
    }

    public void showControllerInFullscreen() {
    }

    public boolean isFullscreenMode() {
        return false;
    }

    protected void setLoadingViewVisible(boolean show) {
    }

    void stopPlayback() {
        PlayerManager.getInstance().stop();
    }

    public void start() {
        PlayerManager.getInstance().start();
    }

    public void pause() {
        PlayerManager.getInstance().pause();
    }

    public int getDuration() {
        return PlayerManager.getInstance().getDuration();
    }

    public int getCurrentPosition() {
        return PlayerManager.getCurrentPosition();
    }

    public void seekTo(int position) {
        PlayerManager.getInstance().seekTo(position);
    }

    public boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }
}
