/*
 * Receives hide, pause and resume events for the custom view that VideoPlayerManager.startVideo
 * shows.
 */
package brironia.webkit;

/**
 * Hide, pause and resume go to the callback stored by releasePlayer when there is one. Otherwise
 * they act on the static player directly while there is one.
 */
final class VideoCustomViewCallback implements WebChromeClient.CustomViewCallback {

    final VideoPlayerManager manager;

    VideoCustomViewCallback(VideoPlayerManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onCustomViewHidden() {
        // releasePlayer stores this callback when it hands the player to a new owner, so later
        // events go to that owner.
        if (manager.customViewCallback != null) {
            manager.customViewCallback.onCustomViewHidden();
        } else if (VideoPlayerManager.player != null) {
            // Releasing and clearing the static player makes isActive false, so a new startVideo
            // can begin; the WebView's fullscreen observer is then told the view was hidden.
            VideoPlayerManager.player.release();
            VideoPlayerManager.player = null;
            if (manager.webViewRef != null && manager.webViewRef.get() != null) {
                manager.webViewRef.get().fullscreenObserver.onFullscreenHidden();
            }
        }
    }

    @Override
    public final void onPauseCustomView() {
        if (manager.customViewCallback != null)
            manager.customViewCallback.onPauseCustomView();
        else
        if (VideoPlayerManager.player != null)
            VideoPlayerManager.player.onPause();
    }

    @Override
    public final void onResumeCustomView() {
        if (manager.customViewCallback != null)
            manager.customViewCallback.onResumeCustomView();
        else
        if (VideoPlayerManager.player != null)
            VideoPlayerManager.player.onResume();
    }
}
