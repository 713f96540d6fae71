package brironia.webkit;

import android.view.SurfaceHolder;

/**
 * The full screen video surface: once it exists the video is prepared and shown on it (state 2,
 * touches then toggle the controls); when it goes the display is taken off it.
 */
final class FullscreenSurfaceCallback implements SurfaceHolder.Callback {
    final HTML5VideoFullscreen owner;

    FullscreenSurfaceCallback(HTML5VideoFullscreen owner) {
        this.owner = owner;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Stored before prepareForFullscreen, which shows the video on this surface.
        owner.surfaceHolder = holder;
        owner.playbackState = 2;
        owner.prepareForFullscreen();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before attachDisplay, so the display is taken off the surface that is going.
        owner.surfaceHolder = null;
        owner.attachDisplay();
        // The controller may be null.
        if (owner.controller != null) {
            owner.controller.hide();
        }
    }
}
