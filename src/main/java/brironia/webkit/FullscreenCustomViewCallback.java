package brironia.webkit;

import android.view.ViewGroup;

/**
 * The chrome client hid the full screen video: the surface and loading view leave the container
 * and full screen ends (fullscreenContainer null). Pause and resume act on the video.
 */
final class FullscreenCustomViewCallback implements WebChromeClient.CustomViewCallback {
    final HTML5VideoFullscreen owner;

    FullscreenCustomViewCallback(HTML5VideoFullscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onCustomViewHidden() {
        // Only the first call acts: clearing fullscreenContainer makes later calls do nothing.
        if (HTML5VideoFullscreen.fullscreenContainer != null) {
            HTML5VideoFullscreen.fullscreenContainer.removeView(owner.surfaceView);
            // The loading view is removed only while it is still a child of this container;
            // elsewhere it is left alone.
            if (HTML5VideoFullscreen.loadingView != null
                    && HTML5VideoFullscreen.loadingView.getParent() == HTML5VideoFullscreen.fullscreenContainer) {
                ((ViewGroup) HTML5VideoFullscreen.loadingView.getParent())
                        .removeView(HTML5VideoFullscreen.loadingView);
            }
            HTML5VideoFullscreen.fullscreenContainer = null;
        }
    }

    @Override
    public final void onPauseCustomView() {
        owner.pause();
    }

    @Override
    public final void onResumeCustomView() {
        owner.start();
    }
}
